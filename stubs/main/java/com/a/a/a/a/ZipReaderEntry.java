package com.a.a.a.a;

/** Stand-in for the Play expansion library's zip entry: its compressed length. */
public class ZipReaderEntry {
	public long compressedLength;
}

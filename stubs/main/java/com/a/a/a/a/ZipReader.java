package com.a.a.a.a;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Stand-in for the Play expansion library's zip reader (it can't be had): reads the entries with java.util.zip. */
public class ZipReader {
	private final ArrayList<ZipReaderEntry> entries = new ArrayList<ZipReaderEntry>();

	/** Opens the zip file; IOException if it is not a whole zip file. */
	public ZipReader(String zipFileName) throws IOException {
		ZipFile zip = new ZipFile(zipFileName);
		try {
			Enumeration<? extends ZipEntry> e = zip.entries();
			while (e.hasMoreElements()) {
				ZipReaderEntry entry = new ZipReaderEntry();
				entry.compressedLength = e.nextElement().getCompressedSize();
				entries.add(entry);
			}
		} finally {
			zip.close();
		}
	}

	/** All entries. */
	public ZipReaderEntry[] getAllEntries() {
		return entries.toArray(new ZipReaderEntry[entries.size()]);
	}
}

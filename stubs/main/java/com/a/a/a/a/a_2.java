package com.a.a.a.a;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Stand-in for the Play expansion library's zip reader (it can't be had): reads the entries with java.util.zip. */
public class a_2 {
	private final ArrayList<b_2> entries = new ArrayList<b_2>();

	/** Opens the zip file; IOException if it is not a whole zip file. */
	public a_2(String zipFileName) throws IOException {
		ZipFile zip = new ZipFile(zipFileName);
		try {
			Enumeration<? extends ZipEntry> e = zip.entries();
			while (e.hasMoreElements()) {
				b_2 entry = new b_2();
				entry.f = e.nextElement().getCompressedSize();
				entries.add(entry);
			}
		} finally {
			zip.close();
		}
	}

	/** All entries. */
	public b_2[] a() {
		return entries.toArray(new b_2[entries.size()]);
	}
}

/*
 * Extracts every entry of a zip archive beneath a folder, rejecting entries that would land
 * outside it.
 */
package com.pridaza.utils.h5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压H5资源包
 */
public class Zip {

	/** 把zipPath解压到folderPath目录下,保留包内的目录结构 */
	public static void upZipFile(String zipPath, String folderPath) throws IOException {
		ZipFile zipFile = new ZipFile(zipPath);
		byte[] buffer = new byte[8192];
		try {
			String base = new File(folderPath).getCanonicalPath();
			for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File file = new File(folderPath, entry.getName());
				String target = file.getCanonicalPath();
				// An entry such as "../a.txt" resolves outside base and aborts with IOException,
				// leaving earlier entries written; the appended separator stops a sibling like
				// "out2" passing for base "out".
				if (!target.equals(base) && !target.startsWith(base + File.separator)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are made here too, since a file entry may come without its
				// directory entry; existing files are overwritten.
				file.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				FileOutputStream out = new FileOutputStream(file);
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			}
		} finally {
			zipFile.close();
		}
	}
}

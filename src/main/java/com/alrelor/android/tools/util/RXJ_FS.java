package com.alrelor.android.tools.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Book package container (.rxj / .rx).
 * A package is a ZIP archive: the index of an entry is its position in the archive, and the
 * archive comment is the header "RXJ &lt;kjId&gt; &lt;pwd&gt;", where kjId is "&lt;appId&gt;_&lt;groupId&gt;" and pwd
 * is md5Hex of the package password, or "-" for a package without one.
 */
public class RXJ_FS {

	private static final String HEADER = "RXJ";

	private ZipFile zip;
	private File tempFile;
	private List<ZipEntry> entries = new ArrayList<ZipEntry>();

	public static class RXJ_File_Info {
		public String strFileName;
		public long nFilePos;
		public long nFileSize;
		private RXJ_FS fs;

		public byte[] readFile() {
			return fs.readFileData((int) nFilePos);
		}
	}

	private static String[] readHeader(ZipFile zip) {
		String comment = zip.getComment();
		if (comment == null) {
			return null;
		}
		String[] parts = comment.trim().split(" ");
		if (parts.length != 3 || !HEADER.equals(parts[0])) {
			return null;
		}
		return parts;
	}

	public static String RXJ_FS_getKJ_ID(String path) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(path);
			String[] header = readHeader(zip);
			return header == null ? null : header[1];
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (zip != null) {
					zip.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Opens the package at path, or the package held in data when data is not null (path is then
	 * only its name). Returns null when it is no package or the password does not match.
	 */
	public static RXJ_FS openFile(String path, String password, byte[] data) {
		RXJ_FS fs = new RXJ_FS();
		try {
			if (data != null) {
				fs.tempFile = File.createTempFile("rxj", ".tmp");
				FileOutputStream fos = new FileOutputStream(fs.tempFile);
				fos.write(data);
				fos.close();
				fs.zip = new ZipFile(fs.tempFile);
			} else {
				fs.zip = new ZipFile(path);
			}
			String[] header = readHeader(fs.zip);
			String given = (password == null || password.length() == 0) ? "-" : ToolUtils.md5Hex(password);
			if (header == null || !header[2].equals(given)) {
				fs.closeFile();
				return null;
			}
			Enumeration<? extends ZipEntry> e = fs.zip.entries();
			while (e.hasMoreElements()) {
				fs.entries.add(e.nextElement());
			}
			return fs;
		} catch (Exception e) {
			fs.closeFile();
			return null;
		}
	}

	private RXJ_File_Info infoAt(int index) {
		ZipEntry entry = entries.get(index);
		RXJ_File_Info info = new RXJ_File_Info();
		info.strFileName = entry.getName();
		info.nFilePos = index;
		info.nFileSize = entry.getSize();
		info.fs = this;
		return info;
	}

	public RXJ_File_Info getFileInfo(String name) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).getName().equals(name)) {
				return infoAt(i);
			}
		}
		return null;
	}

	/** The entries below dir, or every entry when dir is null. */
	public RXJ_File_Info[] getDirInfo(String dir) {
		List<RXJ_File_Info> list = new ArrayList<RXJ_File_Info>();
		for (int i = 0; i < entries.size(); i++) {
			if (dir == null || entries.get(i).getName().startsWith(dir + "/")) {
				list.add(infoAt(i));
			}
		}
		return list.toArray(new RXJ_File_Info[list.size()]);
	}

	public byte[] readFileData(int index) {
		if (index < 0 || index >= entries.size()) {
			return null;
		}
		InputStream is = null;
		try {
			is = zip.getInputStream(entries.get(index));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			return baos.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** Writes entry index to outPath; returns the bytes written, or -1. */
	public int exportFileData(int index, String outPath) {
		byte[] data = readFileData(index);
		if (data == null || !ToolUtils.writeBytes(new File(outPath), data)) {
			return -1;
		}
		return data.length;
	}

	public void closeFile() {
		try {
			if (zip != null) {
				zip.close();
			}
		} catch (Exception e) {
		}
		if (tempFile != null) {
			tempFile.delete();
		}
	}
}

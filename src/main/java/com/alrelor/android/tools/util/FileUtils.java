/*
 * Static helpers for files: lookup by exact name, suffix or sibling extension, sorted listings,
 * splitting names at the last dot, whole-file byte reads and writes, recursive delete, XML parsing
 * and zip extraction. The listing and search helpers pass matching to the package's FileFilter
 * classes and ordering to its Comparator classes, then copy the sorted arrays into lists. Failures
 * are mostly swallowed, with the stack trace printed or ignored and null, false or an empty result
 * returned, so callers must check return values rather than expect exceptions.
 */
package com.alrelor.android.tools.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * File-related utility methods for finding, reading, and writing files.
 */
public final class FileUtils {

	/**
	 * 获取parent对应下的直接子文件(文件夹)对象,如果存在
	 * 
	 * @param parent
	 * @param name
	 *            文件夹名称,路径如:aa/bb/cc.name:aa/bb/cc
	 * @return
	 */
	private static File getChildFile(File parent, String name) {
		// The child path is built by string joining, so name may hold several segments such as
		// aa/bb/cc; null comes back when parent or the child is absent.
		if (parent != null && parent.exists()) {
			File file = new File(parent.getPath() + File.separator + name);

			if (file.exists()) {
				return file;
			}
		}
		return null;
	}

	/**
	 * 指定文件名，搜索第一个匹配的文件
	 * 
	 * @param dir
	 * @param names
	 * @return
	 */
	public static File findFirstFile(File dir, String[] names) {
		// dir must be non-null; listFiles has no defined order, so with several matches the one
		// returned is the one listFiles puts first, not the first entry in names.
		if (dir.exists()) {
			File[] files = dir.listFiles(new ExactNameFileFilter(names));

			if (files != null && files.length > 0) {
				return files[0];
			}
		}
		return null;
	}

	/**
	 * 去掉扩展名
	 * 
	 * @param string
	 * @return
	 */
	public static String stripExtension(String string) {
		String ret = null;

		if (string != null) {
			ret = string;
			// index > 0 keeps a leading dot: ".hidden" stays whole, while "a.b.mp3" becomes "a.b".
			int index = string.lastIndexOf(".");

			if (index > 0) {
				ret = string.substring(0, index);
			}
		}
		return ret;
	}

	/**
	 * 获取指定元素的TEXT
	 * 
	 * @param element
	 * @param name
	 * @return
	 */
	private static String getElementText(Element element, String name) {
		String ret = null;
		
		if (element != null) {
			try {
				// Uses the first element with that tag anywhere below element and trims its first
				// child's value; if that element has no child, the exception is swallowed and null
				// is returned.
				NodeList nodes = element.getElementsByTagName(name);
				
				if (nodes!=null && nodes.getLength() > 0) {
					Node node = nodes.item(0).getFirstChild();
					String value = node.getNodeValue().trim();
					return value;
				}
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * 在指定目录下找到所指定类型的文件列表
	 * 
	 * @param directoryPath
	 * @param type
	 *            文件后缀，如.jpg
	 * @return
	 */
	private static List listFilesBySuffix(String directoryPath, String type) {
		List ret = null;

		// A null type gives null, while a missing or empty directory gives an empty list.
		if (type != null) {
			ret = new ArrayList();

			File directory = new File(directoryPath);

			if (directory.exists()) {
				File files[] = directory.listFiles(new SuffixFileFilter(type));

				if (files != null && files.length > 0) {
					// 文件按文件名由小到大排列
					Arrays.sort(files, new FileNameComparator());

					// 由小到大处理文件
					for (File file : files) {
						ret.add(file);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 将zip文件解压到指定的目录
	 * 
	 * @param zipFile
	 * @param dir
	 *            zip文件解压后存放的目录
	 * @param isForce
	 *            是否覆盖已存在的文件
	 */
	private static void unzip(File zipFile, String dir, boolean isForce) {
		ZipInputStream zin = null;

		String msg = "解压文件:" + zipFile.getPath() + " dir:" + dir;
		if (zipFile != null && dir != null) {

			try {
				// A missing, non-regular or zero-length archive is skipped without error and
				// nothing is created in dir.
				if (zipFile.exists() && zipFile.isFile()
						&& zipFile.length() > 0) {

					msg = "解压文件11:" + zipFile.getPath();

					zin = new ZipInputStream(new FileInputStream(zipFile));

					// 创建一个Zip条目
					ZipEntry entry = null;

					// 解压目录的规范路径
					File baseDir = new File(dir + File.separator)
							.getCanonicalFile();

					// Each entry path is dir joined with the entry name, which may hold separators
					// or .. segments, so it is checked against the canonical base before anything
					// is written.
					while ((entry = zin.getNextEntry()) != null) {
						// 条目对应的文件
						File file = new File(dir + File.separator
								+ entry.getName());

						// 跳过不在解压目录内的条目
						if (!isInsideDir(baseDir, file)) {
							// Entries that resolve outside the target, e.g. ../x, are dropped
							// without notice and extraction goes on with the next one.
							continue;
						}

						// 如果是目录
						if (entry.isDirectory()) {
							msg = "解压,是目录." + file.getPath();

							if (!file.exists()) {
								file.mkdirs();
							}
						} else {
							msg = "解压:" + file.getPath();

							// 已存在的文件在强制覆盖或小于128字节时删除
							if (file.exists() && (isForce || file.length() < 128)) {
								// An existing file is replaced only when isForce is set or it is
								// under 128 bytes; otherwise it is kept, and the next getNextEntry
								// skips the entry's data.
								file.delete();
							}

							if (!file.exists()) {
								// An archive need not list the entry's folders as entries of their own.
								file.getParentFile().mkdirs();
								// 创建写出流
								FileOutputStream fos = new FileOutputStream(
										file);
								try {
								int bytesNumber = 0;

								// 读取一个字节数组
								byte[] buffer = new byte[1024];

								// zin.read returns -1 at the end of the current entry, not of the
								// whole archive, so this loop copies one entry.
								while ((bytesNumber = zin.read(buffer)) != -1) {
									fos.write(buffer, 0, bytesNumber);
								}
								} finally {
								// Only the output file is closed here; the zip stream must stay
								// open for the next entry.
								fos.close();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// An error stops extraction part way through, and entries already written stay in
				// place.
				e.printStackTrace();
			} finally {
				if (zin != null) {
					try {
						zin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 判断文件是否位于指定目录之内
	 * 
	 * @param baseDir
	 *            规范化后的目录
	 * @param file
	 * @return
	 */
	private static boolean isInsideDir(File baseDir, File file)
			throws IOException {
		// baseDir must already be canonical, since only file is canonicalised here; ending the
		// prefix with a separator stops a sibling such as outx from matching base out.
		String basePath = baseDir.getPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(basePath)) {
			return true;
		}
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return filePath.startsWith(prefix);
	}

	/**
	 * 将字节数组保存到指定文件
	 * 
	 * @param bytes
	 *            ,要保存的二进制数据
	 * @param file
	 *            ,保存指定文件
	 * @return
	 */
	private static boolean writeBytes(byte bytes[], File file) {
		boolean ret = false;
		FileOutputStream fos = null;

		// Null or empty data returns false without touching the file.
		if (bytes != null && bytes.length > 0 && file != null) {
			try {
				// 如果父目录不存在,则建立父目录
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}

				// 如果文件已经存在,则先删除
				if (file.exists()) {
					file.delete();
				}

				// 创建文件
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						return ret;
					}
				}

				// 创建写出流
				fos = new FileOutputStream(file);

				fos.write(bytes);

				// Set only after the write returns; a failing close is printed but does not change
				// the result.
				ret = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 读取文件
	 * 
	 * @param file
	 *            ,文件路径
	 * @return 字节数组
	 */
	public static byte[] readBytes(File file) {
		byte bytes[] = null;
		InputStream in = null;
		ByteArrayOutputStream baos = null;

		// A directory or a missing file returns null without any read.
		if (file != null && file.exists() && file.isFile()) {
			try {
				// 每次读取后写出的字节数
				int byteCount = 0;

				// 读取得到缓存字节数组
				byte buffer[] = new byte[1024];

				// 建立读入流
				in = new FileInputStream(file);

				// 建立读出流
				baos = new ByteArrayOutputStream();

				// 读取文件并写出到输出流
				while ((byteCount = in.read(buffer)) != -1) {
					baos.write(buffer, 0, byteCount);
				}

				// An empty file yields null, not a zero-length array, so null alone does not tell
				// a missing file from an empty one.
				if (baos.size() > 0) {
					bytes = baos.toByteArray();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		return bytes;
	}

	/**
	 * 获取文件的前缀名, 如abc.mp3.txt,那么返回abc.mp3
	 * 
	 * @param file
	 * @return
	 */
	private static String getBaseName(File file) {
		String ret = null;

		if (file != null) {
			ret = file.getName();
			// Same rule as stripExtension: "abc.mp3.txt" gives "abc.mp3", and ".nomedia" stays
			// whole.
			int index = file.getName().lastIndexOf(".");

			if (index > 0) {
				ret = file.getName().substring(0, index);
			}
		}
		return ret;
	}

	/**
	 * 返回指定目录下的所有文件对象, 并按目录和文件 排序.
	 * 
	 * @param directory
	 * @return 文件列表
	 */
	private static List listFilesSorted(File directory, String[] suffixes) {
		// The result is always a list, empty when directory is missing or has no accepted entries;
		// directory itself must be non-null.
		List ret = new ArrayList();

		if (directory.exists()) {

			// Hidden entries are left out, directories are always kept, files only when a suffix
			// matches, and directories then sort first.
			File files[] = directory.listFiles(new NonHiddenSuffixFilter(
					suffixes));

			if (files != null && files.length > 0) {
				// 文件按目录，文件，小到大排列
				Arrays.sort(files, new DirectoryFirstComparator());

				// 由小到大处理文件
				for (File file : files) {
					ret.add(file);
				}
			}
		}
		return ret;
	}

	/**
	 * 获取指定文件的某种类型的兄弟文件
	 * 
	 * @param file
	 * @param suffixes
	 * @return 第一个存在的兄弟文件,没有则返回null
	 */
	private static File findSiblingFile(File file, String[] suffixes) {
		File ret = null;
		if (suffixes != null && file != null) {
			// Suffixes are tried in array order and the first existing sibling wins; for song.mp3
			// with {".lrc", ".txt"}, song.lrc is checked, then song.txt.
			for (String suffix : suffixes) {
				File f = new File(file.getParent() + File.separator
						+ FileUtils.getBaseName(file) + suffix);
				if (f.exists()) {
					ret = f;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 获取扩展名,点.也返回
	 * 
	 * @param file
	 * @return
	 */
	private static String getExtension(File file) {
		String ret = null;

		if (file != null) {
			ret = file.getName();
			// Keeps the dot: "a.tar.gz" gives ".gz"; with no dot, or only a leading one, the whole
			// name comes back instead of an empty string.
			int index = file.getName().lastIndexOf(".");

			if (index > 0) {
				ret = file.getName().substring(index, file.getName().length());
			}
		}
		return ret;
	}

	/**
	 * 递归删除文件或目录
	 * 
	 * @param file
	 */
	private static void deleteRecursively(File file) {
		if (file != null) {
			if (file.isDirectory()) {
				// listFiles returns null on an I/O error or an unreadable directory; the empty
				// array still lets the method try to delete the directory itself.
				File[] files = file.listFiles();
				if (files == null)
					files = new File[0];

				for (File f : files) {
					if (f.isDirectory()) {
						FileUtils.deleteRecursively(f);
					} else {
						f.delete();
					}
				}
			}
			// Runs after the children are gone, because File.delete fails on a non-empty
			// directory; failures are not reported.
			file.delete();
		}
	}

	/**
	 * 转换成元素对象
	 * 
	 * @param file
	 * @return
	 */
	private static Element parseXml(File file) {
		Element ret = null;

		if (file != null && file.exists()) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

				// 不加载外部实体
				try {
					// These features stop external general and parameter entities from loading; a
					// parser that rejects either name throws here, and parsing then goes on with
					// its defaults.
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ignored) {
					// 解析器不支持时按默认方式解析
				}

				Document document = factory.newDocumentBuilder().parse(file);

				// Returns the root element; a parse error is printed and null is returned.
				ret = document.getDocumentElement();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

}

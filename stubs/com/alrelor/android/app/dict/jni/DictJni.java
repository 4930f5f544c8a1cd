/*
 * Stand-in for the outside native dictionary module (com.alrelor.android.app.dict, a JNI library),
 * which is not available to this project. Written from its callers only, in plain Java, with
 * file formats of its own:
 *
 * - <FileUtil.getBaseDir()>/yhdict.dic (AppConstants.YH_DICT_FILE, copied from the classpath
 *   resource /res/raw/yhdict_dic at first run): UTF-8 text, one word per line,
 *   "word<TAB>phonetic<TAB>meaning". The phonetic may be enclosed in [ ], which is dropped. Two
 *   spaces in the meaning mark a line break. The item number of a word is its line index,
 *   counted from 0 over all lines.
 * - <FileUtil.getBaseDir()>/dictsnd.kjs (AppConstants.DICT_SOUND_FILE): a plain ZIP file whose
 *   entry "<lowercase word>.mp3" holds the pronunciation of the word.
 */
package com.alrelor.android.app.dict.jni;

import com.alrelor.android.app.dict.bean.WordBean;
import com.alrelor.android.tools.util.AppConstants;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.SoundPlayer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * English dictionary lookup and pronunciation.
 */
public final class DictJni {

	private static DictJni instance = null;

	/**
	 * Entries by line index; null for lines that hold no entry. Null until a load succeeds.
	 */
	private List entries = null;

	/**
	 * Lowercase word to the Integer line index of its first line.
	 */
	private final HashMap index = new HashMap();

	private DictJni() {
	}

	public static synchronized DictJni getInstance() {
		if (instance == null) {
			instance = new DictJni();
		}
		return instance;
	}

	private static File getDictFile() {
		return new File(FileUtil.getBaseDir() + File.separator + AppConstants.YH_DICT_FILE);
	}

	private static File getSoundFile() {
		return new File(FileUtil.getBaseDir() + File.separator + AppConstants.DICT_SOUND_FILE);
	}

	/**
	 * (Re)loads the dictionary file into memory. When the file is missing or unreadable the
	 * dictionary is empty and the next lookup tries again.
	 */
	public synchronized void refreshData() {
		entries = null;
		index.clear();
		File file = getDictFile();
		if (!file.isFile()) {
			return;
		}
		List loaded = new ArrayList();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (loaded.isEmpty() && line.startsWith("\uFEFF")) {
					line = line.substring(1);
				}
				WordBean bean = parseLine(line);
				if (bean != null) {
					String key = bean.word.toLowerCase(Locale.ROOT);
					if (!index.containsKey(key)) {
						index.put(key, Integer.valueOf(loaded.size()));
					}
				}
				loaded.add(bean);
			}
			entries = loaded;
		} catch (IOException e) {
			e.printStackTrace();
			index.clear();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Parses "word<TAB>phonetic<TAB>meaning".
	 * 
	 * @return the entry, or null for a line without a word
	 */
	private static WordBean parseLine(String line) {
		String[] parts = line.split("\t", 3);
		String word = parts[0].trim();
		if (word.length() == 0) {
			return null;
		}
		String pho = (parts.length > 1) ? parts[1].trim() : "";
		if (pho.startsWith("[") && pho.endsWith("]") && pho.length() >= 2) {
			pho = pho.substring(1, pho.length() - 1).trim();
		}
		WordBean bean = new WordBean();
		bean.word = word;
		bean.pho = pho;
		bean.des = (parts.length > 2) ? parts[2].trim() : "";
		return bean;
	}

	private void ensureLoaded() {
		if (entries == null) {
			refreshData();
		}
	}

	/**
	 * @return true when the dictionary file is loaded
	 */
	public synchronized boolean existYYDict() {
		ensureLoaded();
		return entries != null;
	}

	/**
	 * Looks a word up, ignoring case and surrounding blanks.
	 * 
	 * @return the item number (line index) of the word, or -1 when it is not in the dictionary
	 */
	public synchronized long FindWord(String word) {
		ensureLoaded();
		if (word == null) {
			return -1;
		}
		Integer itemNo = (Integer) index.get(word.trim().toLowerCase(Locale.ROOT));
		return (itemNo == null) ? -1 : itemNo.longValue();
	}

	/**
	 * @return the entry with the item number from FindWord, or null when there is none
	 */
	public synchronized WordBean GetWordByItemNo(long itemNo) {
		ensureLoaded();
		if (entries == null || itemNo < 0 || itemNo >= entries.size()) {
			return null;
		}
		WordBean entry = (WordBean) entries.get((int) itemNo);
		if (entry == null) {
			return null;
		}
		// A copy, so callers cannot change the loaded entry.
		WordBean bean = new WordBean();
		bean.word = entry.word;
		bean.pho = entry.pho;
		bean.des = entry.des;
		return bean;
	}

	/**
	 * Plays the pronunciation of the word through SoundPlayer when the sound file holds one;
	 * otherwise does nothing.
	 */
	public void GetSoundByWord(String word) {
		if (word == null || word.trim().length() == 0) {
			return;
		}
		File file = getSoundFile();
		if (!file.isFile()) {
			return;
		}
		byte[] clip = null;
		ZipFile zip = null;
		try {
			zip = new ZipFile(file);
			ZipEntry entry = zip.getEntry(word.trim().toLowerCase(Locale.ROOT) + ".mp3");
			if (entry != null) {
				clip = readAll(zip.getInputStream(entry));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (clip != null && clip.length > 0) {
			SoundPlayer.getInstance().playWithAnimation(null, clip);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}

/*
 * Keeps the lock-screen password as an MD5 hex digest in a JSON object stored in the file
 * .Settings under FileUtil.getBaseDir(). Every read goes through readSettingsFile and
 * readSettingsJson, which parse the whole file. Every write reads that object, changes one key and
 * rewrites the file through writeSettingsFile, so other keys in the file survive. setLockPassword
 * and checkLockPassword hash with the same appended suffix, and a password is right only when its
 * digest equals the stored one. All public methods are static, and the singleton holds no state.
 */
package com.bribevex.app.video.book;

import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONObject;

/**
 * 锁屏密码保存到设置文件中
 */
public final class LockPasswordStore {
	/**
	 * Created lazily by getInstance; the class has no instance fields, so the object carries
	 * nothing.
	 */
	private static LockPasswordStore instance = null;
	
	private LockPasswordStore(){}
	
	//****************************【以下是基于文件存储的方式】***********************************
	private static final String SETTINGS_FILE_NAME = ".Settings";
	private static final String KEY_LOCK_PASSWORD = "lock_password";
	/**
	 * Any failure falls back to defaultValue: a missing key (org.json's getInt throws), a wrong
	 * type or an unreadable file. The failure is printed and not rethrown.
	 */
	private static int getIntSetting( final String key, final int defaultValue ) {
		int value = defaultValue;
		try {
			JSONObject json = readSettingsJson();
			value = ToolUtils.toInt( json.getInt( key ), defaultValue );
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return value;
	}
	private static long getLongSetting( final String key, final long defaultValue ) {
		long value = defaultValue;
		try {
			JSONObject json = readSettingsJson();
			value = ToolUtils.toLong( json.getLong( key ), defaultValue );
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * Synchronized so that two threads making the first call together cannot create two instances.
	 */
	public static synchronized LockPasswordStore getInstance() {
		if( instance == null ) {
			instance = new LockPasswordStore();
		}
		return instance;
	}
	/**
	 * A missing key makes getString throw, so the caller gets defaultValue. Otherwise the stored
	 * string passes through ToolUtils.toTrimmedString with the same fallback.
	 */
	private static String getStringSetting( final String key, final String defaultValue ) {
		String value = defaultValue;
		try {
			JSONObject json = readSettingsJson();
			value = ToolUtils.toTrimmedString( json.getString( key ), defaultValue );
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * Input rejected by ToolUtils.isNotEmpty is ignored and the old digest stays. Otherwise only
	 * lock_password is replaced in the existing JSON, and the digest, never the plain text, is
	 * written.
	 */
	public static void setLockPassword( final String newPwd ) {
		if( ToolUtils.isNotEmpty( newPwd ) ) {
			// checkLockPassword appends the same suffix; changing it in only one place would make
			// every stored password fail to match.
			String newMd5 = ToolUtils.md5Hex( newPwd + "YLX" );
			String msg = "密码:" + newPwd + " MD5:" + newMd5;
			try {
				JSONObject json = readSettingsJson();
				json.put( KEY_LOCK_PASSWORD, newMd5 );
				writeSettingsFile( json.toString().getBytes( ) );
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Creates missing parent directories and the file, then overwrites it completely with bytes;
	 * failures are printed and the old file may remain.
	 */
	private static void writeSettingsFile( final byte [] bytes ) {
		RandomAccessFile raf = null;
		try {
			File file = new File( FileUtil.getBaseDir() + File.separator + SETTINGS_FILE_NAME );
			if( ! file.exists() ) {
				file.getParentFile().mkdirs();//创建目标路径，如果中间路径不存在，一起创建
				file.createNewFile();//创建文件
			}
			raf = new RandomAccessFile( file, "rw" );
			// Truncating first matters when the new JSON is shorter: if 50 old bytes are
			// overwritten by 30, bytes 30–49 would otherwise remain and the file would no longer
			// parse.
			raf.getChannel().truncate( 0 );//清空上次记录内容
			raf.write( bytes );
		} catch( Exception ex ) {
			ex.printStackTrace();
		} finally {
			if( raf != null ) {
				try {
					raf.close();
				} catch( IOException e ) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Same fallback as the other getters, but failures here are not printed.
	 */
	private static boolean getBooleanSetting( final String key, final boolean defaultValue ) {
		boolean value = defaultValue;
		try {
			JSONObject json = readSettingsJson();
			value = ToolUtils.toBoolean( json.getBoolean( key ), defaultValue );
		} catch( Exception e ) {}
		return value;
	}
	/**
	 * Returns "" when no password has been stored or the file cannot be read.
	 */
	public static String getLockPassword() {
		return getStringSetting( KEY_LOCK_PASSWORD, "" );
	}
	/**
	 * Each put call reads the file, sets one key and rewrites the whole object, so two calls in a
	 * row each do a full read and write.
	 */
	private static void putIntSetting( final String key, final int value ) {
		try {
			JSONObject json = readSettingsJson();
			json.put( key, value );
			writeSettingsFile( json.toString().getBytes( ) );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	private static void putLongSetting( final String key, final long value ) {
		try {
			JSONObject json = readSettingsJson();
			json.put( key, value );
			writeSettingsFile( json.toString().getBytes( ) );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	private static void putStringSetting( final String key, final String value ) {
		try {
			JSONObject json = readSettingsJson();
			json.put( key, value );
			writeSettingsFile( json.toString().getBytes( ) );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	private static void putBooleanSetting( final String key, final boolean value ) {
		try {
			JSONObject json = readSettingsJson();
			json.put( key, value );
			writeSettingsFile( json.toString().getBytes( ) );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	/**
	 * Empty input is false without touching the file. Otherwise the input is hashed exactly as
	 * setLockPassword does and compared with the stored digest, which is "" when none exists.
	 */
	public static boolean checkLockPassword( final String pwd ) {
		boolean isRight = false;
		if( ToolUtils.isNotEmpty( pwd ) ) {
			String oldMd5 = getLockPassword();
			String newMd5 = ToolUtils.md5Hex( pwd + "YLX" );
			isRight = newMd5.equals( oldMd5 );
		}
		
		return isRight;
	}
	/**
	 * Returns null when the file is missing, is not a regular file, has zero length or cannot be
	 * read; otherwise it copies the contents in 1024-byte chunks.
	 */
	private static byte[] readSettingsFile() {
		byte[] bs = null;
		ByteArrayOutputStream baos = null;
		RandomAccessFile raf = null;
		try {
			File file = new File( FileUtil.getBaseDir() + File.separator + SETTINGS_FILE_NAME );
			if( ! file.exists() ) {
				return bs;
			}
			if( ! file.isFile() ) {
				// A path that exists but is not a regular file (for example a directory) is
				// deleted so the next write can create the file there.
				file.delete();
				return bs;
			}
			
			baos = new ByteArrayOutputStream();
			raf = new RandomAccessFile( file, "r" );
			byte[] temp = new byte[ 1024 ];
			int count = 0;
			while( ( count = raf.read( temp ) ) != -1 ) {
				baos.write( temp, 0, count );
			}
			if( baos.size() > 0 ) {
				bs = baos.toByteArray();
			}
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			if( raf != null ) {
				try {
					raf.close();
				} catch( IOException e ) {
					e.printStackTrace();
				}
			}
			if( baos != null ) {
				try {
					baos.close();
				} catch( IOException e ) {
					e.printStackTrace();
				}
			}
		}
		
		return bs;
	}
	/**
	 * Starts from an empty object, so callers always get a non-null JSONObject. Content that does
	 * not parse also yields an empty object, and the next put then rewrites the file holding only
	 * its one key.
	 */
	private static JSONObject readSettingsJson() {
		JSONObject json = new JSONObject();
		
		byte[] bs = readSettingsFile();
		if( bs != null && bs.length > 0 ) {
			try {
				json = new JSONObject( new String( bs, "UTF-8" ) );
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
		return json;
	}
	//****************************【以上是基于文件存储的方式】***********************************
}//类结束

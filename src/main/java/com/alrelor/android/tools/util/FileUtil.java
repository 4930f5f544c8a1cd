/*
 * Static helpers for the app's storage layout and content files. They derive version, app and book
 * identifiers from numbers and file names, and they build directory paths under external storage,
 * cached in static fields. They also list .rxj archives and dictionary files and read entries from
 * RXJ_FS archives. The directory getters chain: getBaseDir feeds getPeppaDir, which feeds
 * getTempDir and getErrDir, and each creates its folder when it is missing.
 */
package com.alrelor.android.tools.util;

import android.content.Context;
import android.os.Environment;

import com.bribevex.app.video.book.SystemSettings;
import com.bribevex.video.peppa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileUtil {

	/**
	 * Process-wide caches. Zero, or a null or empty string, means not yet computed, and the first
	 * call to the matching getter fills the value.
	 */
	private static int cachedVersionCode = 0;
	private static String cachedBaseDir = null;
	private static String cachedPeppaDir = null;
	private static String cachedTempDir = null;
	private static String cachedErrDir = null;
	private static String cachedCacheDir = null;
	
	/**
	 * Only codes above 100000000 yield a value: the characters at index 3 and 4 of the decimal
	 * string are parsed. So 123456789 gives "45", which is 45. Any code of nine digits or fewer at
	 * or below that bound gives 0.
	 */
	private static int parseVersionCode(int versionCode){
		int retVal= 0;
		try{
			if(versionCode>100000000){
				String strVersionCode= Integer.toString(versionCode);
				strVersionCode= strVersionCode.substring(3,5);
				retVal= Integer.parseInt(strVersionCode);
			}
		}
		catch(Exception e){
		}
		return retVal;
	}

	public static int getVersionCode(final Context ctx)
	{
		// Only a positive result is cached, so a code that parses to 0 is recomputed on every
		// call.
		if(cachedVersionCode>0){
			return cachedVersionCode;
		}
		else{
			try{
				int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
				int ret= parseVersionCode(versionCode);
				cachedVersionCode= ret;
				return ret;
			}
			catch(Exception e)
			{
				return 0;
			}
		}
	}
	
	public static long getAppId(final Context ctx){
		int versionCode= getVersionCode(ctx);
		// A version of 0 selects the test app id from SystemSettings when that id is positive.
		// Otherwise the app_id string resource is converted, with 0 as the fallback.
		if(versionCode==0){
			long retVal= new SystemSettings(ctx).getTestAppId();
			if(retVal>0){
				return retVal;
			}
		}
		return ToolUtils.toLong(ctx.getResources().getString(R.string.app_id), 0);
	}
	
	public static long parseBookId(String ccfFileName){
		long bookId= 0;
		if(ccfFileName!=null && ccfFileName.length()>0){
			// The pattern captures a run of digits that is followed by a non-digit, so a name made
			// only of digits has no match. 0 is passed as the conversion fallback.
			ccfFileName= ToolUtils.regexGroup(ccfFileName, "(\\d+?)\\D", 1);
			String msg= "取得的书本ID:"+ ccfFileName;
			bookId= ToolUtils.toLong(ccfFileName,0);
		}
		return bookId;
	}

	private static long parseBookIdFromFile(File file){
		long bookId= 0;
		if(file!=null){
			String sBookId= ToolUtils.regexGroup(file.getName(), "(\\d+?)\\D", 1);
			String msg= "取得的书本ID:"+ sBookId;
			bookId= ToolUtils.toLong(sBookId,0);
		}
		return bookId;
	}
	
	public static String parseGroupId(String ccgFileName){
		if(ccgFileName!=null && ccgFileName.length()>0){
			// Captures the digit run after the first separator; for a name such as 12_3.ccg the
			// group is "3". Without a match the method returns an empty string rather than null.
			String groupId= ToolUtils.regexGroup(ccgFileName, "\\d+\\D(\\d+)", 1);
			String msg= "取得分组ID:" + groupId;
			if(groupId!=null){
				return groupId;
			}
		}
		return "";
	}
	
	public static long parseBookKey(String ccgFileName){
		// The book id digits and the group id digits are joined and parsed as one number: book 12
		// with group "3" gives "123", which is 123. A book id of 0 adds a leading zero that
		// parsing drops.
		String sBookId= Long.toString(parseBookId(ccgFileName));
		sBookId+= parseGroupId(ccgFileName);
		long retVal= ToolUtils.toLong(sBookId,0);
		return retVal;
	}
	
	public static String getBaseDir(){
		if(cachedBaseDir!=null && cachedBaseDir.length()>0){
			return cachedBaseDir;
		}
		else{
			File ret = Environment.getExternalStorageDirectory();
			ret= new File(ret.getPath() + File.separator + AppConstants.APP_DIR_NAME);
			// The path is cached even if mkdirs fails, so later calls return it without checking
			// the folder again.
			if(!ret.exists()){
				ret.mkdirs();
			}
			String retVal= ret.getPath();
			cachedBaseDir= retVal;
			return retVal;
		}
	}
	
	public static String getPeppaDir(){
		if(cachedPeppaDir!=null && cachedPeppaDir.length()>0){
			return cachedPeppaDir;
		}
		else{
			String baseDir= getBaseDir();
			File ret= new File(baseDir  + File.separator + AppConstants.PRODUCT_DIR_NAME);
			if(!ret.exists()){
				ret.mkdirs();
			}
			String retVal= ret.getPath();
			cachedPeppaDir= retVal;
			return retVal;
		}
	}
	
	public static String getTempDir(){
		if(cachedTempDir!=null && cachedTempDir.length()>0){
			return cachedTempDir;
		}
		else{
			String peppaDir= getPeppaDir();
			File ret= new File(peppaDir + File.separator + AppConstants.TEMP_DIR_NAME);
			if(!ret.exists()){
				ret.mkdirs();
			}
			String retVal= ret.getPath();
			cachedTempDir= retVal;
			return retVal;
		}
	}
	
	public static String getErrDir(){
		if(cachedErrDir!=null && cachedErrDir.length()>0){
			return cachedErrDir;
		}
		else{
			String peppaDir= getPeppaDir();
			File ret= new File(peppaDir + File.separator + AppConstants.ERR_DIR_NAME);
			if(!ret.exists()){
				ret.mkdirs();
			}
			String retVal= ret.getPath();
			cachedErrDir= retVal;
			return retVal;
		}
	}
	
	public static String getCacheDir(Context context){
		if(cachedCacheDir!=null && cachedCacheDir.length()>0){
			return cachedCacheDir;
		}
		else{
			// Unlike the other directories, this one is rooted at the storage chosen in
			// SystemSettings rather than at getBaseDir. It stays cached until clearCache resets
			// it.
			SystemSettings settings= new SystemSettings(context);
			String videoDirStorage= settings.getVideoDirStorage();
			StringBuilder ret= new StringBuilder();
			ret.append(videoDirStorage);
			ret.append(File.separator);
			ret.append(AppConstants.APP_DIR_NAME);
			ret.append(File.separator);
			ret.append(AppConstants.PRODUCT_DIR_NAME);
			ret.append(File.separator);
			ret.append(AppConstants.CACHE_DIR_NAME);
			File tempFile= new File(ret.toString());
			if(!tempFile.exists()){
				tempFile.mkdirs();
			}
			String retVal= tempFile.getPath();
			cachedCacheDir= retVal;
			return retVal;
		}	
	}

	/**
	 * Target path of a book entry: a directory becomes "<bookId>/<name>.zip", a file keeps its own name.
	 */
	private static String getBookFilePath(long bookId, String name, File sourceFile){
		if(sourceFile==null){
			return null;
		}
		if(sourceFile.isDirectory()){
			return getPeppaDir() + "/" + bookId + "/" + name + ".zip";
		}
		return getPeppaDir() + "/" + bookId + "/" + sourceFile.getName();
	}
	
	/**
	 * Maps a dictionary or sound file to the fixed name the app uses, comparing lower-cased names.
	 * A .dic starting with "yydict" maps to YH_DICT_FILE, one starting with "hydict" maps to
	 * HY_DICT_FILE, and a .kjs starting with "dictsnd" maps to DICT_SOUND_FILE. Anything else
	 * gives null.
	 */
	private static String matchDictName(File sourceFile){
		String retVal=null;
		if(sourceFile!=null){
			String sSrc= sourceFile.getName().toLowerCase();
			if(sSrc.endsWith(AppConstants.DIC_EXT)){
				if(sSrc.startsWith("yydict")){
					retVal= AppConstants.YH_DICT_FILE;
				}
				else if(sSrc.startsWith("hydict")){
					retVal= AppConstants.HY_DICT_FILE;
				}
			}
			else if(sSrc.endsWith(AppConstants.KJS_EXT)){
				if(sSrc.startsWith("dictsnd")){
					retVal= AppConstants.DICT_SOUND_FILE;
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Only the cache directory is reset, so the next getCacheDir call rebuilds it from the current
	 * settings; the other cached paths stay.
	 */
	public static void clearCache(){
		cachedCacheDir=null;
	}

    /**
     * An empty result is turned into null, so a null check covers a missing directory, a failed
     * listing and a folder without archives.
     */
    public static File[] listRxjFiles(File path){
        File[] ret= null;
        if(path!=null && path.isDirectory()){
            RxjOnlyFilter filter= new RxjOnlyFilter();
            ret= path.listFiles(filter);
            if(ret!=null && ret.length>0){
                return ret;
            }
            else{
                return null;
            }
        }
        return ret;
    }

    /**
     * Opens the archive with the given password, looks up bookFileName and decodes the entry's
     * bytes with charsetName. Null comes back when the file is missing, the archive cannot be
     * opened, the entry is absent or anything throws. After a successful open, the finally block
     * closes the archive on every path, including the early return.
     */
    public static String readTextFromRxj(File rxjFile, String rxjPasswd,
												String bookFileName, String charsetName)
	{
		String readText= null;
		if(rxjFile!=null && rxjFile.exists() && rxjFile.isFile()){
			RXJ_FS rxjfs = RXJ_FS.openFile(rxjFile.getPath(), rxjPasswd, null);
			if (rxjfs != null) {
				try{
					RXJ_FS.RXJ_File_Info fi = rxjfs.getFileInfo(bookFileName);
					if(fi!=null){
						byte[] textData= fi.readFile();
						readText= new String(textData, charsetName);
						return readText;
					}
					else{
						RXJ_FS.RXJ_File_Info[] fiArray = rxjfs.getDirInfo(null);
						for (int i = 0; fiArray!=null && i < fiArray.length; i++) {
							String fileName= fiArray[i].strFileName;
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (rxjfs != null) {
						rxjfs.closeFile();
					}
				}
			}
		}
		return readText;
	}
	
	/**
	 * Reports whether the archive, opened with the password, contains entryName. The archive is
	 * closed in finally, and a failed open or any exception gives false.
	 */
	public static boolean hasRxjEntry(File rxjFile, String rxjPasswd,String entryName){
		RXJ_FS rxjfs = RXJ_FS.openFile(rxjFile.getPath(), rxjPasswd, null);
		if (rxjfs != null) {
			try{
				RXJ_FS.RXJ_File_Info fi = rxjfs.getFileInfo(entryName);
				if(fi!=null){
					String sInfo="rfi.nFilePos:"+fi.nFilePos;
					sInfo="rfi.nFileSize:" +fi.nFileSize;
					return true;
				}
			}catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (rxjfs != null) {
					rxjfs.closeFile();
				}
			}
		}
		return false;
	}

	/**
	 * Appends a Chinese label for the four known content types: video, sound, read and test. Any
	 * other value, including null, leaves the name unchanged.
	 */
	private static String appendTypeLabel(String bookName, String contentType) {
		if("video".equals(contentType)){
			bookName+="(视频)";
		}
		else if("sound".equals(contentType)){
			bookName+="(音频)";
		}
		else if("read".equals(contentType)){
			bookName+="(书籍)";
		}
		else if("test".equals(contentType)){
			bookName+="(测试题)";
		}
		return bookName;
	}

    /**
     * Uses RxjFileFilter, so only archives with a readable id are listed. A null, empty or
     * non-directory path returns null.
     */
    private static File[] listRxjFilesIn(String path){
		if(path!=null && path.length()>0){
			File fPath= new File(path);
			if(fPath.exists() && fPath.isDirectory()){
				return fPath.listFiles(new RxjFileFilter());
			}
		}
		return null;
	}

	private static File[] listDictFilesIn(String path){
		if(path!=null && path.length()>0){
			File fPath= new File(path);
			if(fPath.exists() && fPath.isDirectory()){
				return fPath.listFiles(new DictFileFilter());
			}
		}
		return null;
	}

	/**
	 * Scans the siblings of the external storage directory and keeps each one that already has the
	 * app folder or in which the folder can be created. If none qualify, the external storage
	 * directory itself becomes the only root.
	 */
	public static String[] getStorageRoots(){
		List<File> roots= new ArrayList<File>();
		File parent= Environment.getExternalStorageDirectory().getParentFile();
		if(parent.isDirectory()){
			File[] children= parent.listFiles();
			for(int i=0; children!=null && i<children.length; i++){
				File appDir= new File(children[i].getPath() + File.separator + AppConstants.APP_DIR_NAME);
				if(appDir.exists()){
					roots.add(children[i]);
				}
				else if(appDir.mkdirs()){
					roots.add(children[i]);
				}
			}
		}
		if(roots.size()==0){
			roots.add(Environment.getExternalStorageDirectory());
		}
		String[] paths= new String[roots.size()];
		for(int i=0; i<roots.size(); i++){
			paths[i]= roots.get(i).getPath();
		}
		return paths;
	}

	/**
	 * Collects .rxj books from the product directory and dictionaries/books from the download directory.
	 */
	private static List<File> listBookFiles(){
		List<File> files= new ArrayList<File>();
		File[] rxjFiles= listRxjFilesIn(getPeppaDir());
		for(int i=0; rxjFiles!=null && i<rxjFiles.length; i++){
			files.add(rxjFiles[i]);
		}
		String downloadDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
		String msg= "下载文件夹:" + downloadDir;
		File[] downloadFiles= listDictFilesIn(downloadDir);
		for(int i=0; downloadFiles!=null && i<downloadFiles.length; i++){
			files.add(downloadFiles[i]);
		}
		return files;
	}

	private static File[] listBookFolders(){
		return new File(getPeppaDir()).listFiles(new BookFolderFilter());
	}

	/**
	 * Makes the same selection as getStorageRoots but returns File objects instead of path
	 * strings.
	 */
	private static List<File> getStorageRootList(){
		List<File> roots= new ArrayList<File>();
		File parent= Environment.getExternalStorageDirectory().getParentFile();
		if(parent.isDirectory()){
			File[] children= parent.listFiles();
			for(int i=0; children!=null && i<children.length; i++){
				File appDir= new File(children[i].getPath() + File.separator + AppConstants.APP_DIR_NAME);
				if(appDir.exists()){
					roots.add(children[i]);
				}
				else if(appDir.mkdirs()){
					roots.add(children[i]);
				}
			}
		}
		if(roots.size()==0){
			roots.add(Environment.getExternalStorageDirectory());
		}
		return roots;
	}
}

/*
 * Holds the app's fixed settings as compile-time constants: server endpoints, directory and file
 * names, file extensions and content-type bit flags. It has no behaviour of its own.
 */
package com.alrelor.android.tools.util;

public final class AppConstants {
	
	/**
	 * Template for String.format: the two %d placeholders take the parent id and the book id as
	 * integers, and %s takes the media number.
	 */
	public static final String VIDEO_INFO_URL= "http://www.studyapp.example:8184/AndroidDL/ylx/getVideoInfo.jsp?parentId=%d&bookId=%d&mediaNo=%s";
	public static final String POST_ERR_URL = "http://www.studyapp.example:8184/AndroidDL/ylx/postErr.jsp";
	public static final String REGISTER_URL = "http://www.studyapp.example/member.php?mod=youlezhuce&mobile=2";
	
	/**
	 * Each flag occupies its own bit, so content types can be combined with bitwise OR and tested
	 * with AND; video plus read gives 0x5.
	 */
	private static final int FLAG_VIDEO = 0x00000001;
	private static final int FLAG_SOUND = 0x00000002;
	private static final int FLAG_READ = 0x00000004;
	private static final int FLAG_TEST = 0x00000008;

    /**
     * Debug flag
     */
    public static final boolean DEBUG = false;
    
    public static final int SPLIT_COUNT = 7;
    
    public static final String APP_DIR_NAME = "studyapp";
    
    public static final String PRODUCT_DIR_NAME = "PeppaPig";
    
    public static final String TEMP_DIR_NAME= ".temp";
    
    public static final String ERR_DIR_NAME=".err";
    
    public static final String CACHE_DIR_NAME= "cache";
    
    public static final String YH_DICT_FILE= "yhdict.dic";
    
    public static final String DICT_SOUND_FILE= "dictsnd.kjs";
    
    public static final String HY_DICT_FILE= "hydict.dic";
    
    public static final String BOOK_EXT= ".book";
    
    public static final String TEMP_TAG= "TEMP";
    
    public static final String RXJ_EXT= ".rxj";

    public static final String RX_EXT = ".rx";
    
    public static final String DIC_EXT= ".dic";
    
    public static final String KJS_EXT=".kjs";
    
    public static final String CCF_EXT= ".ccf";
    
    public static final String CCG_EXT= ".ccg";
    
    public static final String CCD_EXT= ".ccd";
    
    /**
     * Alias of TEMP_TAG, so both names always hold the same string.
     */
    public static final String TEMP_SUFFIX= TEMP_TAG;
    
    public static final String[] VIDEO_EXTENSIONS= {".mp4",".avi","3gp"};
    
    /**
     * Same list as VIDEO_EXTENSIONS with the archive extension appended, for searches that should
     * also match .rxj files.
     */
    public static final String[] VIDEO_EXTENSIONS_WITH_RXJ= {".mp4",".avi","3gp", RXJ_EXT};

	public static final String UPDATE_URL = "http://www.studyapp.example:8184/AndroidDL/ylxUpdate.jsp";
	/**
	 * Template with a single %d placeholder for the parent id.
	 */
	public static final String BOOK_CONFIG_URL = "http://www.studyapp.example:8184/AndroidDL/ylx/getBookXMLConfig.jsp?parentId=%d";
	public static final String PAY_BOOK_URL = "http://www.studyapp.example:8184/AndroidDL/ylx/payBook.jsp";
	public static final String BUY_RESULT_URL = "http://www.studyapp.example:8184/AndroidDL/ylx/resultBuyBook.jsp";
}

/*
 * Serves one installed media row to the player as a MediaSource. The constructor copies ids, title
 * and number from the Resource and, when asked, reads English and Chinese SRT subtitles out of the
 * rxj archive at the row's path. The getters then return these snapshots. isReady needs both the
 * subtitle step to have run and a non-null URL, which happens only when a Resource was given.
 * saveLastOpened and fetchImages reach the DAOs and the image loader through the stored Context.
 */
package com.bribevex.app.video.book;

import android.content.Context;

import com.bribevex.app.video.book2.BookDao;
import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.image.FallbackImageTask;
import com.alrelor.android.tools.image.ImageCallback;
import com.alrelor.android.tools.image.ImageLoader;
import com.alrelor.android.tools.image.RxjImageTask;
import com.alrelor.android.tools.player.DownloadInfo;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.FileUtils;
import com.alrelor.android.tools.util.RXJ_FS;
import com.alrelor.android.tools.util.RXJ_FS.RXJ_File_Info;

import java.io.File;

/**
 * 课本rxj文件中的媒体资源
 * 负责加载字幕和获取rxj里的图片
 */
public final class BookResourceLoader extends MediaSource{
	/**
	 * 是否准备好了
	 */
	private boolean ready = false;
	/**
	 * 文件名称
	 */
	private String fileName = "\u672a\u77e5\u6587\u4ef6\u540d\u7684rxj\u6587\u4ef6";
	/**
	 * 最后打开时间
	 */
	private long lastOpenTime = 0;
	/**
	 * 书籍ID
	 */
	private long bookId = 0;
	/**
	 * 媒体ID
	 */
	private long mediaId = 0;
	/**
	 * 媒体编号
	 */
	private String mediaNo = "";
	/**
	 * 加载的大小
	 */
	private long loadedSize = 0;
	/**
	 * 需要加载的总大小
	 */
	private long totalSize = 0;
	/**
	 * 中文字幕
	 */
	private DownloadInfo[] cnSubtitles = null;
	/**
	 * 英文字幕
	 */
	private DownloadInfo[] enSubtitles = null;
	
	/**
	 * 上下文对象
	 */
	private Context context = null;
	/**
	 * 保存的数据信息
	 */
	private Resource media = null;
	
	/**
	 * 构造函数
	 *
	 * @param ctx 上下文对象
	 */
	public BookResourceLoader(final Context ctx, final Resource media, final boolean loadSubtitles){
		super();
		
		this.context = ctx;
		this.media = media;
			
		// With a null Resource the defaults stay in place, loadSubtitles is never called and ready
		// stays false.
		if(this.media != null){
			this.lastOpenTime = this.media.getLastOpenTime();
			this.bookId = this.media.getBookId();
			this.mediaId = this.media.getResourceId();
			this.fileName = this.media.getTitle();
			this.mediaNo =this.media.getMediaNo();
			
			this.loadSubtitles(loadSubtitles);
		}
	}
	
	/**
	 * 加载字幕
	 *
	 * @param load 是否需要加载
	 */
	private void loadSubtitles(final boolean load){
		this.loadedSize = 0;
		this.totalSize = 0;
		// ready is set before any archive work, so it is true even when loading is skipped, the
		// archive cannot be opened or parsing fails.
		this.ready = true;
		if(load){
			RXJ_FS rxj = RXJ_FS.openFile(this.media.getPath(), this.media.getPassword(), null);
			try{
				if(rxj != null){
					// Subtitle entries share the media file's base name: "a01.mp4" looks for
					// "a01_en.srt" and "a01_cn.srt", and a missing entry leaves that array null.
					String enSub = FileUtils.stripExtension(this.media.getFileName())+"_en.srt";
					RXJ_File_Info enFile = rxj.getFileInfo(enSub);
					if(enFile != null){
						byte[] data = enFile.readFile();
						SrtSubtitleSource subsrc = new SrtSubtitleSource(data);
						this.enSubtitles = subsrc.getSubtitles();
					}
					
					String cnSub = FileUtils.stripExtension(this.media.getFileName())+"_cn.srt";
					RXJ_File_Info cnFile = rxj.getFileInfo(cnSub);
					if(cnFile != null){
						byte[] data = cnFile.readFile();
						SrtSubtitleSource subsrc = new SrtSubtitleSource(data);
						this.cnSubtitles = subsrc.getSubtitles();						
					}
				}	
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				// The archive is closed even after a read or parse error, which is only printed.
				if(rxj != null)
					rxj.closeFile();
			}
		}		
	}
	
	/**
	 * 获取中文字幕文件名
	 *
	 * @param fileName 文件名称
	 * @return 中文字幕文件名
	 */
	private static String cnSubtitleFileName(final String fileName){
		return 
			FileUtils.stripExtension(fileName)+
			"_cn.srt";
	}
	
	/**
	 * 获取英文字幕的文件名
	 *
	 * @param fileName 文件名称
	 * @return 英文字幕的文件名
	 */
	private static String enSubtitleFileName(final String fileName){
		return 
			FileUtils.stripExtension(fileName)+
			"_en.srt";
	}
	
	/**
	 * 重新加载一次字幕
	 */
	private void reloadSubtitles(){
		// Repeats the archive read of loadSubtitles without touching ready or the size counters;
		// an entry that is missing now keeps the previously loaded array.
		RXJ_FS rxj = RXJ_FS.openFile(this.media.getPath(), this.media.getPassword(), null);
		try{
			if(rxj != null){
				String enSub = FileUtils.stripExtension(this.media.getFileName())+"_en.srt";
				RXJ_File_Info enFile = rxj.getFileInfo(enSub);
				if(enFile != null){
					byte[] data = enFile.readFile();
					SrtSubtitleSource subsrc = new SrtSubtitleSource(data);
					this.enSubtitles = subsrc.getSubtitles();
				}
				
				String cnSub = FileUtils.stripExtension(this.media.getFileName())+"_cn.srt";
				RXJ_File_Info cnFile = rxj.getFileInfo(cnSub);
				if(cnFile != null){
					byte[] data = cnFile.readFile();
					SrtSubtitleSource subsrc = new SrtSubtitleSource(data);
					this.cnSubtitles = subsrc.getSubtitles();						
				}
			}	
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(rxj != null)
				rxj.closeFile();
		}
	}

	@Override
	public String buildUrl(){
		String url = null;
		
		// The URL carries the app id, the row's book id and its media number as query values;
		// without a Resource it is null, which also makes isReady false.
		if(this.media != null)
			url = String.format(
				"http://www.mediaserver.example:8184/AndroidDL/ylx/getVideoInfo.jsp?parentId=%d&bookId=%d&mediaNo=%s", 
				FileUtil.getAppId(this.context), 
				media.getBookId(), 
				this.media.getMediaNo()
			);
		
		return url;
	}

	@Override
	public void fetchImages(final ImageCallback callback){
		String info = "\u6211\u8981\u83b7\u53d6rxj\u91cc\u7684\u56fe\u7247. onLoaderListener:"+callback;
		
		// The image is the archive entry named by the media number plus .jpg; without a Resource a
		// fallback task supplies the image.
		if(this.media != null){
			ImageLoader.getInstance().load(
				this.context,
				new RxjImageTask(
					this.media.getPath(),
					this.media.getPassword(),
					this.media.getMediaNo()+".jpg",
					callback
				)
			);
		}else{
			ImageLoader.getInstance().load(
				this.context, 
				new FallbackImageTask(
					this.context,
					callback
				)	
			);
		}
	}

	@Override
	public long getLoadedSize(){
		return this.loadedSize;
	}
	@Override
	public long getTotalSize(){
		return this.totalSize;
	}
	@Override
	public DownloadInfo[] getCnSubtitles(){
		return this.cnSubtitles;
	}
	@Override
	public DownloadInfo[] getEnSubtitles(){
		return this.enSubtitles;
	}
	@Override
	public boolean isReady(){
		return this.ready && this.buildUrl() != null;
	}
	@Override
	public String getFileName(){
		return this.fileName;
	}
	@Override
	public boolean saveLastOpened(){
		boolean ret = false;
		String msg = "";
		
		// Only rows with a positive book id are recorded; the book's and the media row's last-open
		// times are updated through their DAOs, while this object's lastOpenTime keeps the value
		// read at construction.
		if(this.bookId > 0){
			msg = "\u51c6\u5907\u4fdd\u5b58\u4e66\u672c\u6700\u540e\u6253\u5f00\u7684\u65f6\u95f4:"+this.bookId;
			BookDao dbtask = new BookDao(this.context);
			dbtask.updateLastOpenTime(this.bookId);
			MediaDao mediaDao = new MediaDao(this.context);
			mediaDao.touchLastOpen(this.mediaId);
			ret = true;
		}
		
		return ret;	
	}

	@Override
	public int getType(){
		return 40963;
	}

	@Override
	public long getLastOpenTime(){
		return this.lastOpenTime;
	}

	@Override
	public long getBookId(){
		return this.bookId;
	}

	@Override
	public String getMediaNo(){
		return this.mediaNo;
	}

	@Override
	public long getMediaId(){
		return this.mediaId;
	}

	@Override
	public String getFilePath(){
		return this.media != null ? this.media.getPath() : null;
	}

	@Override
	public int getIndex(){
		// The index is the order number the installer stored, that is the item's position within
		// its media_group.
		return this.media != null ? this.media.getOrderNum() : 0;
	}
	
	/**
	 * 获取媒体信息
	 *
	 * @return 返回配置信息
	 */
	public Resource getMedia(){
		return this.media;
	}
}

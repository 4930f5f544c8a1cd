/*
 * Copies each ".rxj" asset from the "lesson" asset folder into FileUtil.getBaseDir() and reads a
 * book name from the copy with RXJ_FS. When that name fits the digits_digits pattern, it installs
 * the book through BookInstaller. For each such book the companion "<bookName>.rx" asset is read
 * into memory and opened with RXJ_FS: entry 1 is exported as a cover image and entry 0 is passed
 * as the lesson data. run() does the whole pass itself, calling onStart first, onError on a failed
 * install or an escaping exception, and onFinish at the end. unpackLessons and processBookFile
 * repeat the same steps without any listener calls.
 */
package com.bribevex.app.video.book;

import android.content.Context;

import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.RXJ_FS;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Listener callbacks fire on whichever thread calls run(), not on the thread that built the
 * installer.
 */
public final class LessonInstaller implements Runnable{
	
	/**
	 * Used both to list the folder and to build each asset path as "lesson/<name>".
	 */
	private static final String lessonDir = "lesson";
	
	private Context context = null;
	private LessonInstallListener listener = null;
	
	/**
	 * The listener may be null; every callback below is guarded.
	 */
	public LessonInstaller(Context context, LessonInstallListener listener){
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		if(this.listener != null){
			this.listener.onStart();
		}
		
		try {
			try {
				// An IOException from listing is caught by the inner handler, which only prints
				// it, so onError is skipped but onFinish still runs.
				String[] files = this.context.getAssets().list(LessonInstaller.lessonDir);
				for(String f : files){
					String fileNameMessage = "文件名:"+f;
				}
				for(String f : files){
					// The extension test ignores case, so "A.RXJ" also qualifies; the copy keeps
					// the asset's own name.
					if(f.toLowerCase().endsWith(".rxj")){
						File rxjFile = new File(FileUtil.getBaseDir()+File.separator+f);
						InputStream is = null;
						FileOutputStream fos = null;
						try {
							is = this.context.getAssets().open(LessonInstaller.lessonDir+"/"+f);
							// Opening the stream replaces any earlier file of the same name in the
							// base directory.
							fos = new FileOutputStream(rxjFile);
							byte[] buffer = new byte[1024];
							int len = 0;
							while((len=is.read(buffer)) != -1){
								fos.write(buffer, 0, len);
							}
						} catch (Exception e) {
							e.printStackTrace();
							rxjFile.delete();
						}finally{
							if(is != null){
								try {
									is.close();
								} catch (Exception e2) {
								}
							}
							if(fos != null){
								try {
									fos.close();
								} catch (Exception e2) {
								}
							}
						}
						
						// This rejects a missing or zero-length copy; a copy that failed partway
						// was deleted above.
						if(rxjFile.exists() && rxjFile.length() > 0){
							// The book name comes from RXJ_FS reading the copied file, not from
							// the asset name.
							String bookName = RXJ_FS.RXJ_FS_getKJ_ID(rxjFile.getPath());
							String bookPath = "file:"+rxjFile.getPath();
							String bookNameMessage = "bookName:|"+bookName+"|";
							// A null name, or one that fails the \d+_\d+ pattern, skips this file
							// without any callback; "12_3" passes, "12-3" does not.
							if(bookName != null && ToolUtils.matchesRegex(bookName, "\\d+_\\d+")){
								long bookId = FileUtil.parseBookId(bookName);
								String groupId = FileUtil.parseGroupId(bookName);
								File bookDir = new File(FileUtil.getBaseDir()+File.separator+bookId);
								String bookIdMessage = "bookId:"+bookId+" groupId:"+groupId;
								
								// If the ".rx" asset cannot be read, readLessonAsset returns null
								// and that null is passed on as the data argument.
								RXJ_FS fs = RXJ_FS.openFile(bookName+".rx", null, LessonInstaller.readLessonAsset(this.context, bookName+".rx"));
								try {
									if(fs != null){
										//解压图片
										int result = fs.exportFileData(1, bookDir.getPath()+File.separator+bookId+".jpg");
										String exportMessage = "解压图片:"+result;
										
										byte[] lessonData = fs.readFileData(0);
		
										// The copied .rxj file is handed over with entry 0's
										// bytes, and the third argument is fixed at 0.
										result = BookInstaller.getInstance(this.context).install(bookId, groupId, 0, lessonData, rxjFile);
										// Any result of zero or less, other than -4, counts as a
										// failure; the loop then continues, so onError can fire
										// once per failed book in a single run.
										if(result <= 0 && result != -4){
											String failMessage = "安装失败,错误代码:"+result;
											if(this.listener != null){
												this.listener.onError();
											}
										}
									}
								} catch (Exception e2) {
									// Exceptions from export or install are only printed; onError
									// is not called and the next asset is tried.
									e2.printStackTrace();
								}finally{
									if(fs != null){
										try {
											// The RXJ_FS handle is closed whether install returned
											// or threw, and close errors are ignored.
											fs.closeFile();
										} catch (Exception e2) {
										}
									}
								}
							}
						}else{
							String errorMessage = "文件数据有误:"+f;
						}
					}
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// Reached for non-IO exceptions escaping the loop; remaining assets are not processed.
			e.printStackTrace();
			if(this.listener != null){
				this.listener.onError();
			}
		}
		
		// onFinish follows onStart on every path that ends in a caught Exception or a normal
		// return.
		if(this.listener != null){
			this.listener.onFinish();
		}
	}
	
	/**
	 * Same copy and length check as run(), but each good copy goes to processBookFile and nothing
	 * reaches the listener.
	 */
	private void unpackLessons() {
		try {
			String[] files = this.context.getAssets().list(LessonInstaller.lessonDir);
			for(String f : files){
				String fileNameMessage = "文件名:"+f;
			}
			for(String f : files){
				if(f.toLowerCase().endsWith(".rxj")){
					File rxjFile = new File(FileUtil.getBaseDir()+File.separator+f);
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						is = this.context.getAssets().open(LessonInstaller.lessonDir+"/"+f);
						fos = new FileOutputStream(rxjFile);
						byte[] buffer = new byte[1024];
						int len = 0;
						while((len=is.read(buffer)) != -1){
							fos.write(buffer, 0, len);
						}
					} catch (Exception e) {
						e.printStackTrace();
						rxjFile.delete();
					}finally{
						if(is != null){
							try {
								is.close();
							} catch (Exception e2) {
							}
						}
						if(fos != null){
							try {
								fos.close();
							} catch (Exception e2) {
							}
						}
					}
					
					if(rxjFile.exists() && rxjFile.length() > 0){
						LessonInstaller.processBookFile(this.context, rxjFile);
					}else{
						String errorMessage = "文件数据有误:"+f;
					}
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same steps as the install block in run(); result codes and exceptions stay local because
	 * there is no listener here.
	 */
	private static void processBookFile(Context context, File bookFile){
		String bookName = RXJ_FS.RXJ_FS_getKJ_ID(bookFile.getPath());
		String bookPath = "file:"+bookFile.getPath();
		String bookNameMessage = "bookName:|"+bookName+"|";
		if(bookName != null && ToolUtils.matchesRegex(bookName, "\\d+_\\d+")){
			long bookId = FileUtil.parseBookId(bookName);
			String groupId = FileUtil.parseGroupId(bookName);
			File bookDir = new File(FileUtil.getBaseDir()+File.separator+bookId);
			String bookIdMessage = "bookId:"+bookId+" groupId:"+groupId;
			
			RXJ_FS fs = RXJ_FS.openFile(bookName+".rx", null, LessonInstaller.readLessonAsset(context, bookName+".rx"));
			try {
				if(fs != null){
					//解压图片
					int result = fs.exportFileData(1, bookDir.getPath()+File.separator+bookId+".jpg");
					String exportMessage = "解压图片:"+result;
					
					byte[] lessonData = fs.readFileData(0);

					result = BookInstaller.getInstance(context).install(bookId, groupId, 0, lessonData, bookFile);
					if(result <= 0 && result != -4){
						String failMessage = "安装失败,错误代码:"+result;
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}finally{
				if(fs != null){
					try {
						fs.closeFile();
					} catch (Exception e2) {
					}
				}
			}
		}
	}
	
	/**
	 * Reads the whole asset in 1 KB chunks; if opening or reading throws, any bytes read so far
	 * are dropped and null is returned.
	 */
	private static byte[] readLessonAsset(Context context, String assetName) {
		byte[] resultData = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = context.getAssets().open(LessonInstaller.lessonDir+"/"+assetName);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while((len=is.read(buffer)) != -1){
				baos.write(buffer, 0, len);
			}
			resultData = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(is != null){
					is.close();
				}
			} catch (Exception e2) {
			}
			try {
				if(baos != null){
					baos.close();
				}
			} catch (Exception e2) {
			}
		}
		return resultData;
	}

}

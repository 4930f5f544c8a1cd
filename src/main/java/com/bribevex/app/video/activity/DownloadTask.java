/*
 * A thread downloads one resource into the service's cache directory and resumes a partial file if
 * one exists. It first posts device parameters to the resource loader URL. A 200 reply whose JSON
 * status is 1 supplies the real download Url, the expected fileSize and the authorization headers.
 * Bytes are appended to a ".ccd" file named by the MD5 of the loader URL, which is renamed to the
 * bare MD5 name once the byte count equals fileSize. progress holds 0–100 or a negative error code
 * that ServiceStatusSource reports to pollers, and every exit ends with service.cancelBook.
 */
package com.bribevex.app.video.activity;

import com.bribevex.app.video.book.BookResourceLoader;
import com.bribevex.app.video.model.Resource;
import com.alrelor.android.tools.download.HttpClient;
import com.alrelor.android.tools.download.HttpResponse;
import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class DownloadTask extends Thread {
	final DownloadService service;
    private Resource taskInfo;
    /**
     * This is the resource's book id, so tasks for resources of the same book share it.
     * getBookStatus groups tasks by this id.
     */
    private long taskId;

    private HttpURLConnection connection;
    private String errorMessage;

    /**
     * The flag is volatile so a cancel from another thread is seen by the read loop, which checks
     * it before each chunk.
     */
    private volatile boolean cancelled;

    /**
     * The value is 0–100 while downloading. A negative code marks where it failed: -102 opening
     * the proxy connection, -103/-104 connect, -105/-106 opening the stream, -107 reading, -108 no
     * stream, -109 no network type, -110 any other exception in the download block, -111 JSON
     * status not 1.
     */
    private int progress;

    public DownloadTask(DownloadService downloadservice, Resource item)
    {
    	super();
    	service = downloadservice;
        taskInfo = null;
        taskId = 0;
        connection = null;
        errorMessage = null;
        cancelled = false;
        taskInfo = item;
        taskId = item.getBookId();
    }

    public final long getTaskId()
    {
        return taskId;
    }


    /**
     * The interrupt also cuts short the final 10 ms sleep. The read loop stops at its next flag
     * check and leaves the .ccd file in place for a later resume.
     */
    public final void cancel()
    {
        cancelled = true;
        interrupt();
    }


    public final int getProgress()
    {
        return progress;
    }

    public final void run() {
        String taskLog = "开始下载:" + this;
        RandomAccessFile outputStream = null;
        InputStream inputStream = null;
        try {
            try {
                BookResourceLoader brl = new BookResourceLoader(service, taskInfo, false);
                // Both names come from the loader URL's MD5, so a later task for the same URL
                // finds the same partial file and continues it.
                File saveFile = new File((new StringBuilder()).append(FileUtil.getCacheDir(service)).append(File.separator).append(ToolUtils.md5Hex(brl.getUrl())).append(".ccd").toString());
                // 保存文件的目标文件
                File tarFile = new File((new StringBuilder()).append(FileUtil.getCacheDir(service)).append(File.separator).append(ToolUtils.md5Hex(brl.getUrl())).toString());
                // A null response or a non-200 status skips the download with progress left at 0.
                // The outer finally still runs.
                HttpResponse loadResult = HttpClient.request(service, brl.getUrl(), null, new DeviceInfo(service).getPostParams(), "application/x-www-form-urlencoded", 0L, null);
                if(loadResult != null && loadResult.getStatusCode() == 200) {
                	// 请求验签成功，返回验签参数的json格式，包含下载路径与验签参数
                	String loadResultContent = loadResult.decodeBody("UTF-8");
                    String json = "json:" + loadResultContent;
                    int loadResultStatus = ToolUtils.jsonInt(loadResultContent, "status");
                    long fileSize = ToolUtils.jsonLong(loadResultContent, "fileSize");
                    if(loadResultStatus == 1) {
                    	// 体检成功，数据有效
                    	String downloadUrlString = ToolUtils.jsonStringOf(loadResultContent, "Url");
                    	HashMap downloadUrlAuth = new HashMap();
                    	downloadUrlAuth.put("Authorization", ToolUtils.jsonStringOf(loadResultContent, "Authorization"));
                    	downloadUrlAuth.put("Content-Md5", ToolUtils.jsonStringOf(loadResultContent, "Content-Md5"));
                    	downloadUrlAuth.put("Content-Type", ToolUtils.jsonStringOf(loadResultContent, "Content-Type"));
                    	downloadUrlAuth.put("Date", ToolUtils.jsonStringOf(loadResultContent, "Date"));
                        try {
                            long downloadedTotalByte = 0L;
                            if(!saveFile.exists()) {
                            	saveFile.getParentFile().mkdirs();
                            	saveFile.createNewFile();
                            }
                            // Mode "rw" keeps the existing bytes, and the file length becomes the
                            // resume offset. For example, 512000 of 1024000 bytes already saved
                            // gives progress 50 before any request.
                            outputStream = new RandomAccessFile(saveFile, "rw");
                            // 已下载的部分
                            downloadedTotalByte = outputStream.length();
                            // 还没下载完，计算下载进度
                            if(downloadedTotalByte > 0L)
                            	progress = (int)(((float)downloadedTotalByte / (float)fileSize) * 100F);
                            URL downloadUrl;
                            try {
        						downloadUrl = new URL(downloadUrlString);
                            } catch (MalformedURLException e) {
                                errorMessage = "url错误";
                                // This returns without changing progress. The finally blocks still
                                // close the file and call cancelBook.
                                return;
        					}
        					String prxString = HttpClient.getNetworkType(service);
                            // Without a network type the task ends with -109 and no connection is
                            // opened.
                            if(prxString == null || prxString.length() <= 0) {
                            	errorMessage = "网络错误.508";
                            	progress = -109;
                            	inputStream = null;
                            } else {
                                try {
        							connection = HttpClient.openProxyConnection(prxString, downloadUrl);
        						} catch (IOException e) {
                                	errorMessage = "网络错误.501";
                                	progress = -102;
                                	return;
        						}
                                if(connection != null) {
                                    // In the example this seeks to 512000 and sends
                                    // "bytes=512000-", so the server returns only the missing
                                    // tail, which is written where the file ended.
                                    if(downloadedTotalByte > 0L){
                                    	// 已下载了的部分，跳过
                                    	outputStream.seek(downloadedTotalByte);
                                    	String range = (new StringBuilder("bytes=")).append(downloadedTotalByte).append("-").toString();
                                    	// httpUrlConnection通知开始下载位置
                                    	connection.setRequestProperty("range", range);
                                    }
                                    // 180 s timeouts where HttpClient.isWapProxy says so,
                                    // otherwise 60 s.
                                    connection.setConnectTimeout(HttpClient.isWapProxy(prxString) ? 180000 : 60000);
                                    connection.setReadTimeout(HttpClient.isWapProxy(prxString) ? 180000 : 60000);
                                   // The JSON-supplied header values go onto the request here,
                                   // because HttpURLConnection rejects request properties once it
                                   // is connected.
                                   if(downloadUrlAuth.size() > 0){
                                	   // httpUrlConnection加入授权header
                                    	for(Iterator iterator = downloadUrlAuth.entrySet().iterator(); iterator.hasNext();)
                                        {
                                            Map.Entry entry = (Map.Entry)iterator.next();
                                            connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
                                        }

                                    }
                                    try {
                                    	// 连接服务器
        								connection.connect();
        							} catch (SocketTimeoutException e) {
        								errorMessage = "网络错误.502";
        								progress = -103;
        								return;
        							} catch (IOException e) {
        								errorMessage = "网络错误.503";
        								progress = -104;
        								return;
        							}
                                    try {
        								inputStream = connection.getInputStream();
        							} catch (SocketTimeoutException e) {
        								errorMessage = "网络错误.504";
        								progress = -105;
        								return;
        							} catch (FileNotFoundException e) {
        								errorMessage = "网络错误.505";
        								progress = -106;
        								return;
        							}
                                    if(inputStream != null) {
                                    	// With a 1 KB buffer, the cancel flag and progress are
                                    	// updated once per chunk.
                                    	byte btarr[] = new byte[1024];
                                    	try {
                                    		while (!cancelled) {
                                    			int ls = inputStream.read(btarr);

                                    			// At end of stream, the rename and progress 100
                                    			// happen only when the byte count equals fileSize.
                                    			// Otherwise the .ccd file stays and progress keeps
                                    			// its last value.
                                    			if (ls == -1) {
                                    				// 下载完毕
                                    				if (downloadedTotalByte == fileSize) {
                                    					// 下载的文件大小等预期文件大小
                                    					// 重命名下载文件
                                    					saveFile.renameTo(tarFile);
                                    					// 下载进度为100%
                                    					progress = 100;
                                    				}
                                    				break;
                                    			}
                                    			outputStream.write(btarr, 0, ls);
                                    			downloadedTotalByte += ls;
                                    			// For example, 768000 of 1024000 bytes gives 75.
                                    			progress = (int)(((float)downloadedTotalByte / (float)fileSize) * 100F);
                                    		}
                                    	} catch (IOException e) {
                                    		errorMessage = "网络错误.506";
                                    		progress = -107;
                                    	}
                                    } else {
                                        errorMessage = "网络错误.507";
                                        progress = -108;
                                    }
                                }
                            }
                        } catch (Exception e) {
                			// Anything else thrown in the download block, such as failing to
                			// create the file or to seek, ends as -110.
                			e.printStackTrace();
                            errorMessage = "网络错误.509";
                            progress = -110;
                        }
                        finally {
                        	// This also runs on the early returns above, so the stream and the
                        	// file handle are closed on every path.
                        	if (inputStream != null)
                        		try {
                					inputStream.close();
                				} catch (Exception e) {
                					e.printStackTrace();
                				}
                        	if (outputStream != null)
                        		try {
                					outputStream.close();
                				} catch (Exception e) {
                					e.printStackTrace();
                				}
                        }
                    } else {
                    	// With a JSON status other than 1, nothing is downloaded.
                    	progress = -111;
                    }
                }
            } catch (Exception e) {
                // A failure before the file is opened (the loader, the request or the JSON reads)
                // ends the task with no error code. The outer finally still notifies the service.
                e.printStackTrace();
                return;
            }
            try {
                // An interrupt from cancel ends this pause early, and the exception is only
                // printed.
                sleep(10);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            taskLog = "下载结束:" + taskInfo.getBookId() + taskInfo.getMediaNo();
            // This is reached on every exit path, so cancelBook is called once per run whatever
            // the outcome.
            service.cancelBook(taskInfo.getResourceId());
        }
    }
    
	@Override
	public String toString() {
        // This is the "resourceId:mediaNo" label used in the start log.
        return (new StringBuilder()).append(taskInfo.getResourceId()).append(":").append(taskInfo.getMediaNo()).toString() ;
    }

}

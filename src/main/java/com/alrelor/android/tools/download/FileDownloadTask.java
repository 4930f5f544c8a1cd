/*
 * Streams an HTTP response body into a local file on its own thread, either as a plain request or
 * as a POST with a body. The file is first reset to empty, then the URL and the network type
 * reported by HttpClient are checked before onStart fires. A proxy-aware connection from
 * HttpClient is opened, timed out by network kind, and read in chunks into the file. The inherited
 * running flag is checked before each chunk, so clearing it stops the copy without a final
 * callback.
 */
package com.alrelor.android.tools.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads url into the file at path, optionally as a POST, and reports every outcome but a cancel
 * through the listener. Nothing is thrown to the caller; each failure arrives as onError with a
 * negative code.
 */
final class FileDownloadTask extends CancellableThread {

	private final Context context;
	private final String url;
	private final String path;
	private final HashMap headers;
	/**
	 * A non-null, non-empty array switches the request to POST; otherwise the connection is opened
	 * with connect().
	 */
	private final byte[] postData;	
	/**
	 * Sent as the Content-Type header only on the POST path.
	 */
	private final String contentType;
	private final DownloadListener2 listener;
	
	FileDownloadTask(String path, String url, DownloadListener2 listener, Context context, byte[] data, String contentType) {
		this.path = path;
		this.url = url;
		this.listener = listener;
		this.context = context;
		this.headers = null;
		this.postData = data;
		this.contentType = contentType;
	}
	
	@Override
	public void run() {
		InputStream inputStream = null;
		FileInputStream saveFileInputStream = null;
		FileOutputStream saveFileOutputStream = null;
		
		URL requestUrl = null;
		HttpURLConnection connection = null;
		
		try {
			// Each read copies at most this many bytes before they are appended to the file.
			byte[] bytes = new byte[1272];

			File tempFile = new File(path);
			if(!tempFile.getParentFile().exists())
				tempFile.getParentFile().mkdirs();
				
			// The output stream below opens in append mode, so the old file is deleted and
			// recreated empty; otherwise new bytes would follow stale content.
			if (tempFile.exists()) {
				tempFile.delete();
			}
				
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
				
			saveFileOutputStream = new FileOutputStream(tempFile, true);
				
			saveFileInputStream = new FileInputStream(tempFile);
			
			try {
				
				// A malformed URL ends the task with -120 before onStart, leaving the empty file
				// behind.
				requestUrl = new URL(url);
				
			} catch (MalformedURLException e) {
				if (null != listener)
					listener.onError(e, -120);
				
				requestUrl = null;
				return;
			}

			String netWorkType = HttpClient.getNetworkType(context);
			// A null or empty network type is treated as offline: -121 is reported and onStart is
			// never called.
			if(null == netWorkType || netWorkType.length() <= 0){
				if (null != listener)
					listener.onError(new Exception("没有网络连接，请检查您的网络设置！"), -121);
				
			} else {
				if (null != listener)
					listener.onStart();
				
				try {
					connection = HttpClient.openProxyConnection(netWorkType, requestUrl);
				} catch (IOException e) {
					if (null != listener)
						listener.onError(e, -122);
					
					connection = null;
				}
				
				if (connection != null) {
					
					// WAP proxy networks get 3 minutes (180000 ms) for connect and read; other
					// networks get 1 minute.
					connection.setConnectTimeout(HttpClient.isWapProxy(netWorkType)?3*60*1000:60*1000);
					connection.setReadTimeout(HttpClient.isWapProxy(netWorkType)?3*60*1000:60*1000);
					if(headers != null && headers.size() > 0)
						for(Object o : headers.entrySet()) {
							Map.Entry<String, String> entry = (Map.Entry<String, String>) o;
							connection.setRequestProperty(entry.getKey(),entry.getValue());
						}
					if(postData != null && postData.length > 0) {
						try {
							connection.setRequestMethod("POST");
						} catch (ProtocolException e) {
							if (null != listener)
								listener.onError(e, -132);
						}
			            connection.setDoOutput(true);
						try {
							connection.setRequestProperty("Content-Type", contentType);
							// Writing the body connects implicitly, so this path needs no
							// connect() call.
							connection.getOutputStream().write(postData);
						} catch (IOException e) {
							if (null != listener)
								listener.onError(e, -133);
							return;
							
						}
					} else {
						// 没有 POST 数据时才显式连接
						try {
							connection.connect();//连接
						} catch (SocketTimeoutException e) {
							if (null != listener)
								listener.onError(e, -123);
							return;
							
						} catch (IOException e) {
							if (null != listener)
								listener.onError(e, -124);
							return;
							
						}
					}
						
					// *************读取部分******************************************************
					 
					try {
						// HttpURLConnection throws FileNotFoundException here for a not-found
						// response status, which is reported as -135 instead of the general -126.
						inputStream = connection.getInputStream();
						
					} catch (SocketTimeoutException e) {
						if (null != listener)
							listener.onError(e, -125);
						return;
						
					} catch (FileNotFoundException e) {
						if (null != listener) {
							if (null != listener)
								listener.onError(new Exception("文件已经下载完毕,但是文件大小似乎不正确!"), -135);
								
						}
						return;
							
					} catch (IOException e) {
						if (null != listener)
							listener.onError(e, -126);
						return;
							
					}
					
					if (null != inputStream) {
						try {
							int tempNumber = 0;
	
							// Ends on end of stream or when running is cleared; a cancel leaves a
							// partial file and sends no further callback.
							while (running && ((tempNumber = inputStream.read(bytes)) != -1)) {
								saveFileOutputStream.write(bytes, 0, tempNumber);
								if (null != listener)
									listener.onProgress();
									
							}
	
							// onSuccess receives the target path, not the data, and only when the
							// loop ended at end of stream.
							if(running && (null != listener)) {
								
								if (null != listener)
									listener.onSuccess(path);
								
							}
						} catch (IOException e) {
							if (null != listener)
								listener.onError(e, -127);
							
						}
	
					} else {
						if (null != listener)
							listener.onError(new Exception("读取不到数据，InputStream 为null！"), -128);
						
					}
						
				} else {
					if (null != listener)
						listener.onError(new Exception("获取 connection 失败！"), -129);
					
				}
				
			}	
		}catch (Exception e) {
			if (null != listener)
				listener.onError(e, -200);
			
		}finally {
			// Each stream is closed in its own try, so one failed close still lets the others
			// close.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}

			if (null != saveFileInputStream) {
				try {
					saveFileInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}					
			}
			if (null != saveFileOutputStream) {
				try {
					saveFileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}					
			}
		}
	}
}

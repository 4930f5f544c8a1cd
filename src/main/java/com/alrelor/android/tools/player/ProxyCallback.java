/*
 * Handles the reply to the post request VideoPlayer sends when no cache file exists. A 200 reply
 * whose JSON status is 1 gives a remote address and request headers. These build a ProxyServer
 * that runs on its own thread. The address returned by awaitUrl then becomes the MediaPlayer data
 * source. Every other outcome reaches the listener as onError.
 */
package com.alrelor.android.tools.player;

import android.net.Uri;

import com.alrelor.android.tools.download.DownloadListener2;
import com.alrelor.android.tools.download.HttpResponse;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;

import java.util.HashMap;

final class ProxyCallback implements DownloadListener2{
		final VideoPlayer player;

		ProxyCallback(final VideoPlayer player){
			this.player = player;
		}

		@Override
		public void onStart(){
		}

		@Override
		public void onProgress(){
			
		}
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object result) {
			// The download layer hands back an untyped result. A null result falls through to the
			// network error branch.
			HttpResponse response = (HttpResponse) result;
	        
	        // 如果请求成功
	        if(response != null && response.getStatusCode() == 200){
	            String json = response.decodeBody("UTF-8");
	            String msg = "json:"+json;

	            // 如果成功获取到加速地址
	            int status = ToolUtils.jsonInt(json, "status");
	            // Any status other than 1 is reported to the listener with the reply's msg field
	            // as the message.
	            if(status == 1){
					// 如果代理服务器不空
					if(player.proxy != null){
						// 停止服务器
						player.proxy.stop();
						// A server left over from an earlier attempt is stopped and cleared before
						// the new one replaces it.
						player.proxy = null;
					}
	    	    	
	            	// 获取加速代理地址
	            	String proxyUrl = ToolUtils.jsonStringOf(json, "Url");
	            	
	                // 创建请求头
	                HashMap<String, String> headMap = new HashMap<String, String>();
	                // The four header values are copied from the JSON as given. ProxyServer
	                // receives them together with the remote address and the original source URL.
	                headMap.put("Authorization", ToolUtils.jsonStringOf(json, "Authorization"));
	                headMap.put("Content-Md5", ToolUtils.jsonStringOf(json, "Content-Md5"));
	                headMap.put("Content-Type", ToolUtils.jsonStringOf(json, "Content-Type"));
	                headMap.put("Date", ToolUtils.jsonStringOf(json, "Date"));
	                
	                // 创建代理服务器
					player.proxy = ProxyServer.create(
							FileUtil.getCacheDir(player.context),
							proxyUrl,
							player.source.getUrl(), 
							headMap);
					
					// 启动服务器
					new Thread(player.proxy).start();
					
		            msg = "原地址:"+player.source.getUrl();

		            // 获取代理服务器地址
					proxyUrl = player.proxy.awaitUrl();

				    msg = "代理地址:"+proxyUrl;

				    // sourceMode is set before prepareAsync so onPrepared reports MODE_STREAM.
				    // Exceptions here are printed and passed to the listener's onError.
				    try {
                        // 标记加速模式
						player.sourceMode = VideoPlayer.MODE_STREAM;
				    	
						// 设置源为网络地址
						player.mediaPlayer.setDataSource(player.context, Uri.parse(proxyUrl));

						// Preparation completes in PreparedListener, which starts playback at the
						// position given to startPlayback.
						player.mediaPlayer.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
						if(player.listener != null){
							player.listener.onError(e);
						}
					}
	            }else{
	            	// 如果存在监听器
	            	if(player.listener != null){
	            		// 数据错误
	            		player.listener.onError(new Exception(ToolUtils.jsonStringOf(json, "msg")));
	            	}
	            }
	            
	        }else{
	        	// 如果存在监听器
	        	if(player.listener != null){
	        		// 网络异常
	        		player.listener.onError(new Exception("网络异常！"));
	        	}
	        }

		}
		
		/**
		 * Request failures skip reply parsing and reach the listener unchanged. The error code is
		 * not passed on.
		 */
		@Override
		public void onError(Exception e , int errorCode){
			// 如果设置了监听器
			if(player.listener != null){
				player.listener.onError(e);
			}
		}
	}

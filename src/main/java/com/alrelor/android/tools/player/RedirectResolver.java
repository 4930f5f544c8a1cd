/*
 * Opens one connection to a URL with redirects turned off. For a 301 or 302 reply it returns the
 * Location header, and otherwise the URL as given.
 */
package com.alrelor.android.tools.player;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 解析HTTP 301/302重定向后的地址
 */

public final class RedirectResolver{

	private static String resolveLocation(final String source){
		String target = source;
		try{
			URL url = new URL(source);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);

			// Any other code, or a failure while connecting, keeps the source URL. A 301 or 302
			// reply with no Location header yields null.
			if (connection.getResponseCode() == 301){
				// 301重定位
				target = connection.getHeaderField("Location");
			}else if (connection.getResponseCode() == 302) {
				// 302重定位
				target = connection.getHeaderField("Location");
			}
		}catch (Exception e ){
			e.printStackTrace();
		}
		
		return target;
	}
}

package com.alrelor.android.tools.download;

import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RetryRequest implements Runnable {
	private Context context = null;
	private String url = null;
	private HashMap headers = null;

	/**
	 * 带重试功能的 http 请求
	 */
	public static HttpResponse requestWithRetry(final Context context,
			final String url, final HashMap headers, final byte[] postData,
			final String contentType, final long maxBytes,
			final List redirectPatterns, final long retryInterval,
			final int retryTimes) {
		HttpResponse response = HttpClient.request(context, url, headers,
				postData, contentType, maxBytes, null);

		if (retryTimes > 0 && response == null) {
			// 网络错误，等待重试间隔后重试
			try {
				Thread.sleep(retryInterval);
			} catch (Exception e) {
				e.printStackTrace();
			}
			response = RetryRequest.requestWithRetry(context, url, headers,
					postData, contentType, maxBytes, redirectPatterns,
					retryInterval, retryTimes - 1);
		} else if (retryTimes > 0
				&& (response.getStatusCode() == 300
						|| response.getStatusCode() == 301 || response
						.getStatusCode() == 302)) {
			// http 跳转
			final String redirectUrl = RetryRequest.resolveUrl(response
					.getRedirectUrl(), response.getUrl());
			response = RetryRequest.requestWithRetry(context, redirectUrl,
					headers, postData, contentType, maxBytes, redirectPatterns,
					retryInterval, retryTimes - 1);
		} else if (retryTimes > 0) {

			// 1. 从页面解析出跳转地址
			String html, refUrl, furl = null;
			html = response.getText();
			refUrl = response.getUrl();
			for (int i = 0; redirectPatterns != null
					&& i < redirectPatterns.size(); i++) {
				final String rawUrl = RetryRequest.matchGroup(html,
						(String) redirectPatterns.get(i));
				if (rawUrl != null && rawUrl.trim().length() > 0) {
					furl = RetryRequest.resolveUrl(rawUrl, refUrl);
					break;
				}
			}

			// 2. 再次请求 发送请求
			if (furl != null && furl.length() > 0) {
				try {
					Thread.sleep(retryInterval);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return RetryRequest.requestWithRetry(context, RetryRequest
						.unescapeAmp(furl), headers, postData, contentType,
						maxBytes, redirectPatterns, retryInterval,
						retryTimes - 1);
			}
		}
		return response;
	}

	private static String unescapeAmp(final String s) {
		return (s == null) ? s : s.replaceAll("&amp;", "&");
	}

	private static String resolveUrl(final String path, final String baseUrl) {
		if (path != null && baseUrl != null && path.length() > 0
				&& baseUrl.length() > 0) {
			try {
				URL orgUrl = new URL(baseUrl);
				if (path.trim().toLowerCase().startsWith("http://")
						|| path.trim().toLowerCase().startsWith("https://")) {
					return path.trim();
				} else if (path.trim().startsWith("/")) {
					return orgUrl.getProtocol() + "://" + orgUrl.getAuthority()
							+ path.trim();
				} else {
					return new URL(orgUrl, path.trim()).toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static String findRedirect(final String html, final String refUrl,
			final List patterns) {
		String furl = null;
		for (int i = 0; patterns != null && i < patterns.size(); i++) {
			final String rawUrl = RetryRequest.matchGroup(html, (String) patterns
					.get(i));
			if (rawUrl != null && rawUrl.trim().length() > 0) {
				furl = RetryRequest.resolveUrl(rawUrl, refUrl);
				break;
			}
		}
		return furl;
	}

	private static List redirectPatterns() {
		final List redirectPatterns = new ArrayList();
		redirectPatterns
				.add("<card[^>]+onenterforward=['\"]([^\"']+)['\"][^>]*>");
		redirectPatterns
				.add("<onevent[^>]+type=['\"]onenterforward['\"].+href=['\"]([^\"']+?)['\"].+</onevent>");
		// 手机自动跳转
		redirectPatterns
				.add("<card[^>]+ontimer=['\"]([^\"']+)['\"][^>]*>");
		// 中国移动 GPRS 资费提醒页面中的确认链接
		redirectPatterns
				.add("中国移动提醒您.+?GPRS通信费.+?确认请点击.+?<a\\s+?HREF=['\"]([^\"']+?)['\"]>.+?</a>");
		return redirectPatterns;
	}

	private static String matchGroup(final String sText, final String sRegex) {
		if (sText != null && sRegex != null && sText.length() > 0
				&& sRegex.length() > 0) {
			try {
				final Matcher matcher = Pattern.compile(sRegex,
						Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(
						sText);
				if (matcher.find()) {
					if (matcher.groupCount() > 0 && matcher.group(1) != null) {
						return matcher.group(1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public final void run() {
	}
}

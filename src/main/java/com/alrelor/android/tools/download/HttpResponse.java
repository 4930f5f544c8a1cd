package com.alrelor.android.tools.download;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpResponse {

	private int statusCode;

	// 请求的 URL
	private String url;

	private String rawHeaders;

	private HashMap headerMap;

	private byte[] body;

	private String redirectUrl;

	private String getRawHeaders() {
		return rawHeaders;
	}

	private HashMap getHeaderMap() {
		return headerMap;
	}

	/**
	 * 解析 Content-Length
	 */
	private long parseContentLength() {
		long length = 0;
		try {
			Pattern pt = Pattern
					.compile("Content-Length\\D*(\\d+)\\D*",
							Pattern.CASE_INSENSITIVE);
			Matcher mt = pt.matcher(rawHeaders);
			while (mt.find()) {
				if (mt.groupCount() > 0 && mt.group(1) != null) {
					length = Long.parseLong(mt.group(1));
					break;
				}
			}
		} catch (Exception e) {
		}
		return length;
	}

	/**
	 * 解析 字符集
	 */
	private String parseCharset() {
		String charset = "UTF-8";
		Matcher mt;
		try {
			mt = Pattern.compile("content-type.+text.+charset=(.+)",
					Pattern.CASE_INSENSITIVE).matcher(rawHeaders);
			while (mt.find()) {
				if (mt.groupCount() > 0 && mt.group(1) != null) {
					charset = mt.group(1).trim();
				}
			}
		} catch (Exception e) {
		}
		return charset;
	}

	/**
	 * RawHeaders 的 content-type 里是否包含 text
	 */
	private boolean isTextContent() {
		if (rawHeaders != null
				&& rawHeaders.toLowerCase().indexOf("content-type : text") >= 0) {
			return true;
		}
		return false;
	}

	public final int getStatusCode() {
		return statusCode;
	}

	public final void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setHeaderMap(HashMap headerMap) {
		this.headerMap = headerMap;
	}

	public final void setBody(byte[] body) {
		this.body = body;
	}

	public final String getUrl() {
		return url;
	}

	public final void setRawHeaders(String rawHeaders) {
		this.rawHeaders = rawHeaders;
	}

	public final String getRedirectUrl() {
		return redirectUrl;
	}

	public final void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public final String decodeBody(String charset) {
		try {
			return new String(body, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final byte[] getBody() {
		return body;
	}

	public final String getText() {
		try {
			return new String(body, parseCharset());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(url).append("\r\n");
		sb.append(statusCode).append("\r\n");
		sb.append(rawHeaders).append("\r\n");
		if (body != null && body.length > 0 && isTextContent()) {
			sb.append(new String(body)).append("\r\n");
		}
		return sb.toString();
	}

}

package com.alrelor.android.tools.download;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 在新的线程中运行 http POST
 */
final class HttpPostTask extends CancellableThread {
	private final String url;
	private final DownloadListener2 callback;
	private final long maxBytes;
	private final byte[] body;
	private final HashMap headers;
	private final Context context;
	private final String contentType;

	HttpPostTask(final String url, final DownloadListener2 callback,
			final Context context, final byte[] postData,
			final String contentType
	) {
		super();
		this.url = url;
		this.callback = callback;
		this.context = context;
		this.headers = null;
		this.body = postData;
		this.contentType = contentType;
		this.maxBytes = 0;
	}

	@Override
	public final void run() {
		HttpURLConnection connection = null;
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		final HttpResponse response = new HttpResponse();

		try {
			// 新建一个 URL 对象
			final URL urlObj;
			try {
				urlObj = new URL(url);
				response.setUrl(urlObj.toString());
			} catch (MalformedURLException e) {
				if (callback != null) {
					callback.onError(e, -120);
				}
				return;
			}

			final String type = HttpClient.getNetworkType(context);
			if (type == null || type.length() <= 0) {
				// 没有网络连接
				if (callback != null) {
					callback
							.onError(new Exception("没有网络连接，请检查您的网络设置！"),
									-121);
				}
				return;
			}
			if (callback != null) {
				callback.onStart();
			}
			try {
				connection = HttpClient.openProxyConnection(type, urlObj);
			} catch (IOException e) {
				if (callback != null) {
					callback.onError(e, -122);
				}
				return;
			}

			if (connection == null) {
				if (callback != null) {
					callback
							.onError(new Exception("获取 connection 失败！"),
									-129);
				}
				return;
			}

			if (headers != null && headers.size() > 0) {
				final Set set = headers.entrySet();
				Map.Entry entry;
				for (final Iterator it = set.iterator(); it.hasNext();) {
					entry = (Map.Entry) it.next();
					connection.setRequestProperty((String) entry.getKey(),
							(String) entry.getValue());
				}
			}
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (body != null && body.length > 0) {
				try {
					connection.setRequestMethod("POST");
				} catch (ProtocolException e) {
					if (callback != null) {
						callback.onError(e, -132);
					}
					return;
				}
				connection.setDoOutput(true);
				try {
					connection.setRequestProperty("Content-Type",
							this.contentType);
					connection.getOutputStream().write(body);
				} catch (IOException e) {
					if (callback != null) {
						callback.onError(e, -133);
					}
					return;
				}
			} else {
				try {
					connection.connect();
				} catch (SocketTimeoutException e) {
					// 超时
					if (callback != null) {
						callback.onError(e, -123);
					}
					return;
				} catch (IOException e) {
					if (callback != null) {
						callback.onError(e, -124);
					}
					return;
				}
			}

			InputStream inputStream;
			try {
				inputStream = connection.getInputStream();
			} catch (SocketTimeoutException e) {
				if (callback != null) {
					callback.onError(e, -125);
				}
				return;
			} catch (IOException e) {
				if (callback != null) {
					callback.onError(e, -126);
				}
				return;
			}
			if (inputStream == null) {
				if (callback != null) {
					callback.onError(new Exception("读取不到数据，InputStream 为null！"),
							-128);
				}
				return;
			}

			// 收集响应头
			final StringBuilder sb = new StringBuilder();
			final Set keys = connection.getHeaderFields().keySet();
			String headerKey;
			String headerValue;
			HashMap map = new HashMap();
			for (Iterator it = keys.iterator(); it.hasNext();) {
				headerKey = (String) it.next();
				headerValue = connection.getHeaderField(headerKey);
				sb.append(headerKey).append(" : ").append(headerValue)
						.append("\r\n");
				if (headerKey != null && headerValue != null) {
					map.put(headerKey.trim(), headerValue.trim());
				}
				if ("location".equalsIgnoreCase(headerKey)) {
					response.setRedirectUrl(connection
							.getHeaderField(headerKey));
				}
			}
			response.setHeaderMap(map);
			response.setRawHeaders(sb.toString());
			response.setStatusCode(connection.getResponseCode());
			response.setUrl(connection.getURL().toString());
			connection.getContentLength();
			//写入 body 到 bytearray 中
			final byte[] temp;
			int t;
			long body_len_total = 0;
			temp = new byte[1272];
			try {
				while (this.running
						&& (t = inputStream.read(temp)) != -1) {
					stream.write(temp, 0, t);
					body_len_total += t;
					if (callback != null) {
						callback.onProgress();
					}
					if (this.maxBytes <= 0 || body_len_total <= this.maxBytes) {
						continue;
					} else {
						// 抓取的内容超过限制
						break;
					}
				}
			} catch (IOException e) {
				if (callback != null) {
					callback.onError(e, -127);
				}
				return;
			}
			//赋值
			try {
				response.setBody(stream.toByteArray());
			} catch (Exception e) {
				if (callback != null) {
					callback.onError(new Exception(
							"赋值 hdb.setData(baos.toByteArray()); 出错！"),
							-200);
				}
				return;
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onError(e, -200);
			}
			return;
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 返回响应
		if (callback != null && this.running) {
			callback.onSuccess(response);
		}
	}
}

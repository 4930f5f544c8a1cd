/*
 * Downloads a URL into a local file by appending to the bytes the file already holds, using an
 * HTTP Range header that starts at the file's current length. One run() checks the preconditions,
 * opens the connection through HttpClient, may send a POST body, streams the response into the
 * file and then compares the file length with expectedLength. Each outcome goes to the optional
 * DownloadListener2, with errors carrying a negative code. A length still short of the target
 * leads to a delayed retry on the same thread while the inherited running flag stays set.
 */
package com.alrelor.android.tools.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One download attempt that appends to the file at path and resumes from its current length. If
 * the file is not complete afterwards and the task is still running, it waits 10 s and, unless
 * cancelled meanwhile, runs again on the same thread, so that a cancel reaches every retry.
 */
final class ResumableDownloadTask extends CancellableThread
{
	/**
	 * Total size in bytes the finished file must have; values below 1 end the run at once with
	 * code -134 and no retry.
	 */
	private final long expectedLength;

	/**
	 * May be null; every callback is guarded by a null check.
	 */
	private final DownloadListener2 listener;

	private final String url;

	private final String path;

	private final Context context;

	/**
	 * Extra request headers; keys and values are cast to String, so any other type throws
	 * ClassCastException, which the outer catch reports as code -200.
	 */
	private final HashMap headers;

	/**
	 * A non-empty array switches the request to POST and is written as the body; null or empty
	 * sends a GET through connect().
	 */
	private final byte[] postData;

	/**
	 * Sent as Content-Type only when postData is sent.
	 */
	private final String contentType;

	ResumableDownloadTask(long expectedLength,
		DownloadListener2 listener,
		String url,
		String path,
		Context context,
		HashMap headers,
		byte[] postData,
		String contentType)
	{
		this.expectedLength = expectedLength;
		this.listener = listener;
		this.url = url;
		this.path = path;
		this.context = context;
		this.headers = headers;
		this.postData = postData;
		this.contentType = contentType;
	}

	@Override
	public final void run()
	{
		// once set, no further retry is scheduled
		boolean isSuccess = false;
		File file = null;
		FileOutputStream fos = null;
		FileInputStream fis = null;
		InputStream is = null;
		HttpURLConnection connection = null;

		long currentLength = 0L;
		try
		{
			if (expectedLength < 1)
			{
				if (listener != null)
					listener.onError(new Exception("下载文件的时候必须要能获取文件大小.要不会出很多问题.如果文件大小小于1则报改错"), -134);
				// Returning from inside the try still runs the finally block, but skips the length
				// check and retry below.
				return;
			}
			file = new File(path);
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			if (!file.exists())
				file.createNewFile();

			// Append mode keeps the existing bytes, so new data lands after the part already
			// downloaded.
			fos = new FileOutputStream(file, true);
			fis = new FileInputStream(file);

			// The bytes available on a fresh stream over the file serve as its length and so as
			// the resume offset; a 600-byte file gives the range bytes=600-.
			currentLength = fis.available();
			// only fetch more while the local file is shorter than expected
			if (currentLength < expectedLength)
			{
				URL requestUrl = null;
				try
				{
					requestUrl = new URL(url);
				}
				catch (MalformedURLException e1)
				{
					if (listener != null)
						listener.onError(e1, -120);
					isSuccess = true;
					// This return also skips the retry logic, so a malformed URL is reported once.
					return;
				}
				String networkType = HttpClient.getNetworkType(context);
				// Without a network type the run only reports -121 and falls through to the length
				// check, which schedules a retry because nothing was added.
				if (networkType == null || networkType.length() <= 0)
				{
					if (listener != null)
						listener.onError(new Exception("没有网络连接，请检查您的网络设置！"), -121);
				}
				else
				{
					if (listener != null)
					{
						listener.onStart();
					}
					try
					{
						connection = HttpClient.openProxyConnection(networkType, requestUrl);
					}
					catch (IOException e)
					{
						connection = null;
						if (listener != null)
							listener.onError(e, -122);
					}
					if (connection != null)
					{
						String range = "bytes=" + currentLength + "-";

						// Over a WAP proxy the range is capped at 204800 bytes past the offset. For
						// example, offset 0 and expected 1000000 give "bytes=0-204800". On other
						// networks it stays open-ended, as in "bytes=0-".
						range = HttpClient.isWapProxy(networkType) ? range
										+ Math.min(
											expectedLength > 0 ? expectedLength : 268435454L,
											(currentLength + 204800)) : range;

						connection.setRequestProperty("range", range);
						// 连接超时
						connection.setConnectTimeout(HttpClient.isWapProxy(networkType) ? 180000 : 60000);
						// As with the connect timeout, reads wait 180000 ms over a WAP proxy and
						// 60000 ms otherwise.
						connection.setReadTimeout(HttpClient.isWapProxy(networkType) ? 180000 : 60000);
						if (headers != null && headers.size() > 0)
						{
							for (Iterator localIterator = headers.entrySet().iterator(); localIterator.hasNext();)
							{
								Map.Entry entry = (Map.Entry) localIterator.next();
								connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
							}
						}

						if (postData != null && postData.length > 0)
						{
							try
							{
								connection.setRequestMethod("POST");
							}
							catch (ProtocolException e)
							{
								if (listener != null)
								{
									listener.onError(e, -132);
								}
							}
							connection.setDoOutput(true);
							try
							{
								connection.setRequestProperty("Content-Type", contentType);
								// getOutputStream opens the connection itself, so this path has no
								// connect() call; a failure is reported and the run still tries to
								// read the response.
								OutputStream os = connection.getOutputStream();
								os.write(postData);
							}
							catch (IOException e)
							{
								if (listener != null)
								{
									listener.onError(e, -133);
								}
							}
						}
						else
						{
							try
							{
								connection.connect();
							}
							catch (SocketTimeoutException e)
							{
								if (listener != null)
								{
									listener.onError(e, -123);
								}
							}
							catch (IOException e)
							{
								if (listener != null)
								{
									listener.onError(e, -124);
								}
							}
						}
					}
					else
					{
						if (listener != null)
						{
							listener.onError(new Exception("获取 connection 失败！"), -129);
						}
					}
					if (connection != null)
					{
						try
						{
							is = connection.getInputStream();
						}
						catch (SocketTimeoutException e)
						{
							if (listener != null)
							{
								listener.onError(e, -125);
							}
						}
						catch (FileNotFoundException e)
						{
							// HttpURLConnection raises FileNotFoundException for some error
							// statuses such as 404; this is reported as -135 and marked as final,
							// so no retry follows.
							if (listener != null && listener != null)
							{
								listener.onError(new Exception("文件已经下载完毕,但是文件大小似乎不正确!"), -135);
							}
							isSuccess = true;
						}
						catch (IOException e)
						{
							if (listener != null)
							{
								listener.onError(e, -126);
							}
						}
					}
					if (is != null)
					{
						// Reads in 1272-byte chunks; currentLength counts every byte appended, so
						// the final comparison reflects the file's new size.
						byte[] buff = new byte[1272];
						int temp = 0;
						try
						{
							// A server that ignores the range answers 200 with the whole body,
							// which replaces the partial file instead of following it.
							if (currentLength > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK)
							{
								fos.getChannel().truncate(0);
								currentLength = 0;
							}
							// Clearing running ends the loop after the current chunk and leaves
							// the partial file in place for a later resume.
							while ((running) && ((temp = is.read(buff)) != -1))
							{
								fos.write(buff, 0, temp);
								currentLength = currentLength + temp;
								if (listener != null)
								{
									listener.onProgress();
								}
							}
						}
						catch (IOException e)
						{
							if (listener != null)
							{
								listener.onError(e, -127);
							}
						}
					}
					else if (connection != null)
					{
						if (listener != null)
						{
							listener.onError(new Exception("读取不到数据，InputStream 为null！"), -128);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			if (listener != null)
				listener.onError(e, -200);
		}
		finally
		{
			// Streams are closed and the connection dropped before the length check, so a retry
			// opens fresh handles and rereads the file length.
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (connection != null)
				connection.disconnect();
		}

		// With expectedLength 1000, a file at 600 and 300 bytes read, the total is 900, neither
		// branch matches, and a retry follows if still running; the next run asks for bytes=900-.
		if (currentLength == expectedLength)
		{
			if (listener != null && listener != null)
			{
				listener.onSuccess(path);
			}
			isSuccess = true;
		}
		else if (currentLength > expectedLength)
		{
			// A file longer than expected is reported as -135 and not retried.
			if (listener != null && listener != null)
			{
				listener.onError(new Exception("文件已经下载完毕,但是文件大小似乎不正确!"), -135);
			}
			isSuccess = true;
		}

		// Each retry calls run() from within this call, so the stack grows by one frame per retry.
		if (running && !isSuccess)
		{
			try
			{
				Thread.sleep(10000);
			}
			catch (Exception e)
			{
				// An interrupted sleep is only logged; whether to retry then depends on running
				// alone.
				e.printStackTrace();
			}
			if (running)
				run();
		}
	}
}

/*
 * Passes bytes from a writer to a consumer thread through an unbounded queue. Each write copies
 * its bytes into a new chunk, take blocks until the next chunk arrives, and close enqueues an end
 * marker that makes take return null.
 */
package com.alrelor.android.tools.player;

import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 内存管道：ProxyServer 写入转发的数据，CacheWriter 取出写入缓存文件。
 * close() 结束一次转发，之后管道可用于下一次转发。
 */
public class CacheBuffer {

	/**
	 * take compares against this array by identity, so the marker is never confused with written
	 * data; zero-length writes are never queued.
	 */
	private static final byte[] END = new byte[0];

	private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();

	private final OutputStream outputStream = new OutputStream() {
		@Override
		public void write(int b) {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) {
			if (len > 0) {
				// The bytes are copied because the caller may reuse its array after write returns.
				byte[] chunk = new byte[len];
				System.arraycopy(b, off, chunk, 0, len);
				queue.add(chunk);
			}
		}
	};

	public OutputStream getOutputStream() {
		return outputStream;
	}

	/** 取出下一块数据，转发结束时返回 null */
	byte[] take() throws InterruptedException {
		byte[] chunk = queue.take();
		return chunk == END ? null : chunk;
	}

	public void close() {
		queue.add(END);
	}
}

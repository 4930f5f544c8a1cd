/*
 * Drains ProxyServer's buffer into the RandomAccessFile at its current position until the buffer's
 * end marker arrives. stop lets another thread wait until that drain has ended.
 */
package com.alrelor.android.tools.player;

import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;

/**
 * 把 ProxyServer 缓冲区里的数据写入缓存文件的当前位置
 */
public class CacheWriter implements Runnable {

	private final ProxyServer server;
	private final RandomAccessFile file;
	private final CountDownLatch finished = new CountDownLatch(1);

	public CacheWriter(ProxyServer server, RandomAccessFile file) {
		this.server = server;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			byte[] chunk;
			while ((chunk = server.buffer.take()) != null) {
				file.write(chunk);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Counting down in finally releases stop even when a write or take fails.
			finished.countDown();
		}
	}

	/** 等到缓冲区里的数据全部写完 */
	public void stop() {
		try {
			finished.await();
		} catch (InterruptedException e) {
			// stop cannot rethrow the interrupt, so it restores the thread's interrupt flag
			// instead.
			Thread.currentThread().interrupt();
		}
	}
}

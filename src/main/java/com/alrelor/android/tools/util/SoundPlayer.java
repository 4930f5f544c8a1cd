/*
 * Plays audio held in a byte array through one shared MediaPlayer: the bytes go to a fixed temp
 * file, the player is pointed at that file and prepared synchronously, and listeners start
 * playback and report start and stop to a PlaybackCallback. Each new play first stops and releases
 * the previous player, so a new call cuts off the current sound. The player field is
 * package-visible so PlayerPreparedListener can start it.
 */
package com.alrelor.android.tools.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用于播放声音的类
 * 
 */
public final class SoundPlayer {

	/* 单例 */
	private static SoundPlayer instance = null;

	/* 播放对象 */
	MediaPlayer player = null;

	/**
	 * 创建MediaPlayer对象
	 */
	private SoundPlayer() {
		// 构建MediaPlayer对象
		player = new MediaPlayer();
	}

	/**
	 * 获取播放器单例
	 * 
	 * @return 播放器对象
	 */
	public static synchronized SoundPlayer getInstance() {
		// 构建单例
		if (null == instance) {
			instance = new SoundPlayer();
		}

		return instance;
	}

	/**
	 * 将字节数组保存到一个临时文件并返回该文件
	 * 
	 * @param media
	 *            字节数组
	 * @return 临时文件
	 */
	private static File writeTempFile(byte[] media) {
		File tempFile = null;
		FileOutputStream tempFileStream = null;

		if (media != null && media.length > 0) {
			try {
				// Every call reuses the same TEMP file, so the previous sound's file is
				// overwritten.
				tempFile = new File(FileUtil.getTempDir() + File.separator
						+ "TEMP");

				if (tempFile.exists()) {
					tempFile.delete();
				}

				tempFile.createNewFile();

				tempFileStream = new FileOutputStream(tempFile);

				tempFileStream.write(media);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (tempFileStream != null) {
					try {
						tempFileStream.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		// Null only for empty input; after a write error the File object is still returned.
		return tempFile;
	}

	/**
	 * 按指定的音频播放
	 * 
	 * @param animationDrawable
	 *            指定的动画
	 * @param media
	 *            指定的音频字节数据
	 */
	public final void playWithAnimation(
			final AnimationDrawable animationDrawable, byte[] media) {

		// The constructor is private and getInstance is the only creator, so this and instance are
		// the same object.
		final SoundPlayer instance = SoundPlayer.getInstance();

		// 播放按钮回调
		PlaybackCallback callback = new AnimationCallback(this,
				animationDrawable);

		// 播放音频
		if (media != null && media.length > 0) {
			// The old player is reset and released before a new one is built, so any sound already
			// playing ends here.
			instance.stop();

			// 构建播放器对象
			instance.player = new MediaPlayer();

			// 音频准备就绪的监听器
			instance.player.setOnPreparedListener(new PlayerPreparedListener(
					instance, callback));

			// 音频播放完毕的监听器
			instance.player.setOnCompletionListener(new PlayerCompletionListener(
					instance, callback));

			// Playback starts from the prepared listener, not after prepare returns, which is why
			// both listeners are set before prepare.
			try {
				// 将字节数组保存在临时文件并返回
				File file = writeTempFile(media);
				// 文件输入流
				FileInputStream inputStream = new FileInputStream(file);

				String msg = "播放:" + file.getPath();

				// 把文件输入流的文件描述对象传给MediaPlayer对象
				instance.player.setDataSource(inputStream.getFD());
				// MediaPlayer keeps its own reference to the descriptor once setDataSource
				// returns, so closing the stream here does not end playback.
				inputStream.close();

				// 同步的方式装载流媒体文件
				instance.player.prepare();
			} catch (IllegalArgumentException e) {
				// Failures are printed and swallowed; the new player stays unprepared and the
				// callback never gets onStart.
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 播放指定的音频
	 * 
	 * @param media
	 *            指定的音频字节数据
	 */
	private void play(byte[] media, final PlaybackCallback callback) {
		// Null or empty media leaves the current player untouched; otherwise the steps match
		// playWithAnimation, with the caller's callback.
		if (media != null && media.length > 0) {
			// 停止播放
			stop();

			// 构建播放器对象
			this.player = new MediaPlayer();

			// 音频准备就绪的监听器
			this.player.setOnPreparedListener(new PlayerPreparedListener(this,
					callback));

			// 音频播放完毕的监听器
			this.player.setOnCompletionListener(new PlayerCompletionListener(this,
					callback));

			String msg;
			try {
				// 将字节数组保存在临时文件并返回
				File file = writeTempFile(media);
				// 文件输入流
				FileInputStream inputStream = new FileInputStream(file);

				msg = "播放:" + file.getPath();

				// 把文件输入流的文件描述对象传给MediaPlayer对象
				this.player.setDataSource(inputStream.getFD());
				inputStream.close();

				// 同步的方式装载流媒体文件
				this.player.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止播放
	 */
	public final void stop() {
		try {
			if (this.player != null) {
				// reset then release frees the native player; nulling the field makes a second
				// stop a no-op.
				player.reset();

				player.release();

				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

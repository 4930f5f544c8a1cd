/*
 * Runs on its own thread and polls the MediaPlayer, copying its position into the player and
 * reporting progress. It raises onPlayingChanged only when the playing flag flips. After each
 * sleep it asks onTick whether to continue. When the loop ends, through stop() or a false tick, it
 * reports playing as false.
 */
package com.alrelor.android.tools.player;

final class ProgressTask implements Runnable{
		/**
		 * Volatile so that a stop() called from another thread is seen by the loop.
		 */
		volatile boolean running = false;
		/**
		 * Pause between polls in milliseconds, also passed to onTick.
		 */
		long interval = 10;
		final VideoPlayer player;

		ProgressTask(final VideoPlayer player){
			this.player = player;
			this.running = true;
			this.interval = 10;
		}

		public final void stop() {
			this.running = false;
		}

		@Override
		public final void run() {

			while(this.running){
				// 如果正在播放
				if(null != player.mediaPlayer && player.mediaPlayer.isPlaying()){
					// 保持位置
					player.position = player.mediaPlayer.getCurrentPosition();
					// 如果存在监听器
					if(player.listener != null){
						// 通知时钟
						player.listener.onProgress(player.position);
					}

					// 如果没开始
					if(!player.playing){
						// 标记开始了
						player.playing = true;

						// 如果设置了监听器
						if(player.listener != null){
							// 播放状态改变了
							player.listener.onPlayingChanged(player.playing);
						}
					}
				}else if(player.playing){
					// 标记未开始
					player.playing = false;

					// 如果设置了监听器
					if(player.listener != null){
						// 播放状态改变了
						player.listener.onPlayingChanged(player.playing);
					}
				}
				
				try {
					// 暂停一段时间
					Thread.sleep(this.interval);
				} catch (InterruptedException e) {
					// An interrupt is only printed. The loop keeps going until running is cleared.
					e.printStackTrace();
				}
				
				// 如果存在监听器
				if(player.listener != null){
					// 通知定时器回调
					boolean keepTicking = player.listener.onTick(this.interval);
					// 如果停止播放
					if(!keepTicking){
						// 停止了
						this.running = false;
					}
				}
			}

			// 停止了
			player.playing = false;

			// 如果设置了监听器
			if(player.listener != null){
				// 播放状态改变了
				player.listener.onPlayingChanged(player.playing);
			}
		}
	}

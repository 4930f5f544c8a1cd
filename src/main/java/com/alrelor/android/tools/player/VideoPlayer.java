package com.alrelor.android.tools.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.alrelor.android.tools.download.TaskFactory;
import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.FileUtil;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 视频播放器
 * 支持本地缓存文件和代理流两种播放方式。
 * 
 * 播放步骤：
 * 1. 根据播放源创建VideoPlayer对象
 * 2. 设置播放监听器及播放显示对象。
 * 3. 调用start()执行播放。
 * 4. 返回播放监听器的onError()事件，说明播放失败
 * 5. 返回播放监听器的onPrepared()事件，表示播放就绪。
 * 6. 返回播放监听器的onStart()事件，表示播放已开始了。
 * 7. 调用pause()暂停播放，返回播放监听器的onPause()和onStop()事件。
 * 8. 调用release()释放播放器。
 */
public final class VideoPlayer{
	
	/**
	 * 缓存模式
	 */
	public static final int MODE_CACHE = 1;
	
	/**
	 * 流模式
	 */
	public static final int MODE_STREAM = 2;

	/**
	 * 上下文
	 */
	Context context = null;
	/**
	 * 缓存下载地址源
	 */
	MediaSource source = null;
	
	/**
	 * 媒体播放器
	 */
	MediaPlayer mediaPlayer = null;
	
	/**
	 * 进度回调线程
	 */
	private ProgressTask progressTask = new ProgressTask(this);
	
	/**
	 * 是否正在播放
	 */
	boolean playing = false;
	
	/**
	 * 是否已暂停了
	 */
	private boolean paused = false;
	
	/**
	 * 保存的播放位置
	 */
	int position = 0;
	
	/**
	 * 是否准备就绪
	 */
	boolean prepared = false;

	/**
	 * 音频类型，默认音乐
	 */
	private int streamType = AudioManager.STREAM_MUSIC;
	
	/**
	 * 显示表面
	 */
	private SurfaceHolder surfaceHolder = null;
	
	/**
	 * 当前模式,缺省:MODE_CACHE
	 */
	int sourceMode = MODE_CACHE;
	
	/**
	 * 播放监听器
	 */
	PlayerListener listener = null;
	
	/**
	 * 代理服务器
	 */
	ProxyServer proxy = null;

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param source 下载源
	 */
	public VideoPlayer(Context context, MediaSource source){
		// 保存上下文
		this.context =  context;
		// 保存下载源
		this.setSource(source);
		
        String msg = "准备播放:"+source;
		// 初始化播放状态标记
		this.mediaPlayer = null;
		this.surfaceHolder = null;
		this.listener = null;
		this.playing = false;
		this.paused = false;
		this.position = 0;
		this.prepared = false;
	}
	
	/**
	 * 重置缓存数据源
	 * @param source 新设置的数据源
	 */
	private void setSource(MediaSource source){
		
        // 保存数据源
		this.source = source;
	}

	/**
	 * 重置音频流类型
	 * @param streamType 新设置的音频类型
	 */
	private void setStreamType(int streamType){
		
        // 保存音频类型
		this.streamType = streamType;
	}
	
	/**
	 * 开启播放
	 * @param position 播放位置
	 */
	private void startPlayback(int position){
		// A paused player that still exists resumes through seekAndPlay(0). Position 0 skips the
		// seek, so playback continues from where pause() left it.
		if(this.paused && this.mediaPlayer != null && !this.mediaPlayer.isPlaying()){
			// 开启播放器
			this.seekAndPlay(0);
			return;
		}

		// A player that is still playing is paused before the source check and the branches
		// below, so that a prepared player can seek and start again.
		if(null != this.mediaPlayer && this.mediaPlayer.isPlaying()){
			// 如果还开着
			this.pause();
		}
	
		// With no source, or one that is not available, the listener gets one error and no
		// MediaPlayer is created.
		if(source == null || !source.isAvailable()){
			if(this.listener != null){
				this.listener.onError(new Exception("打开文件失败！"));
			}

			return;
		}

		// 如果准备就绪
		if(null != this.mediaPlayer && this.prepared){
			// A negative position leaves an already prepared player unstarted.
			if(position >= 0){
				// 跳到指定位置开始播放
				this.seekAndPlay(position);
			}
		}else{
			// An earlier player that never got prepared is released before it is replaced.
			if(null != this.mediaPlayer){
				this.mediaPlayer.release();
			}
			// 打开音频文件
			this.mediaPlayer = new MediaPlayer();
			
			// 设置音频类型
			this.mediaPlayer.setAudioStreamType(this.streamType);
			
			// 如果设置了显示对象
			if(null != this.surfaceHolder){
				// 设置显示对象
				this.mediaPlayer.setDisplay(this.surfaceHolder);
			}

			// 设置准备监听器
			// PreparedListener carries the requested position. A negative value makes onPrepared
			// report readiness without starting playback.
			this.mediaPlayer.setOnPreparedListener(new PreparedListener(this, position));
			// 设置缓冲监听器
			this.mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
			// 设置完成监听器
			this.mediaPlayer.setOnCompletionListener(new CompletionListener(this));
			// 设置seek完成监听器
			this.mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
			// 设置错误监听器
			this.mediaPlayer.setOnErrorListener(new ErrorListener(this));
			// 设置视屏内容显示大小改变监听器
			this.mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
			// 设置信息监听器
			this.mediaPlayer.setOnInfoListener(new InfoListener(this));

			try{
				this.source.isCacheMode();
				// 创建缓存文件
				File mediaFile = new File(FileUtil.getCacheDir(this.context)+File.separator+ToolUtils.md5Hex(this.source.getUrl()));
		        String msg = "缓存文件:"+mediaFile.getPath();

				// 如果媒体文件已经存在
				if(mediaFile.exists() && mediaFile.isFile() && mediaFile.length() > 0){
					this.sourceMode = MODE_CACHE;

			        // 从本地文件流加载
					FileInputStream inputStream = new FileInputStream(mediaFile);
					// The descriptor is passed with offset 0 and the full file length, so the
					// whole file is played.
					FileDescriptor fd = inputStream.getFD();
					long startOffset = 0;
					long length = mediaFile.length();
					
                    // 设置数据源
					mediaPlayer.setDataSource(fd, startOffset, length);
					inputStream.close();
					
					// 准备就绪
					mediaPlayer.prepareAsync();	
				}else{
					// On a cache miss, ProxyCallback later sets the data source and calls
					// prepareAsync on the MediaPlayer created above.
					msg = "URL:"+this.source.getUrl();
					
					// 创建并开始任务
					TaskFactory.createPostTask(context, this.source.getUrl(), new DeviceInfo(this.context).getDefaultKey(), "application/x-www-form-urlencoded", new ProxyCallback(this)).start();
				}
			}catch(Exception e){
				// 如果存在监听器
				if(this.listener != null){
					// Any setup exception goes to the listener. The MediaPlayer stays assigned and
					// unprepared.
					this.listener.onError(e);
				}
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * 跳跃指定的位置开始播放
	 * @param position 要跳转的位置
	 */
	final void seekAndPlay(int position){
		// 如果媒体播放未就绪
		if(this.mediaPlayer == null || !this.prepared){
			// Playback starts only after prepare, with a listener set whose isReady() returns
			// true. Without a listener, nothing ever starts.
			return;
		}
		// 准备监听器
		if(null == this.listener){
			return;
		}
		// 如果播放器没有就绪
		if(!this.listener.isReady()){
			return;
		}
		// 如果位置参数有效
		if(position > 0){
			// 跳跃到指定位置
			this.mediaPlayer.seekTo(position);
		}
		
		// 标记播放状态
		this.paused = false;
		
		// Every call starts another thread running the same shared ProgressTask.
		this.mediaPlayer.start();
		
		// 启动线程
		// Marked running before the thread begins, so a stop() that comes first is kept.
		this.progressTask.running = true;
		new Thread(progressTask).start();
		
		// 如果设置了监听器
		if(this.listener != null){
			// 开始了
			this.listener.onStart();
		}
	}
	/**
	 * 获取当前播放位置
	 * @return 已保存的位置
	 */
	private int getPosition(){
		return this.position;
	}

	/**
	 * 保存播放位置
	 */
	private void savePosition(){
		// 停止播放定时器
		this.progressTask.stop();
		// 如果还开着
		if(null != this.mediaPlayer && this.mediaPlayer.isPlaying()){
			// The position is only read while actually playing. Otherwise the last value saved by
			// ProgressTask or a seek is kept.
			this.position = this.mediaPlayer.getCurrentPosition();
	        String msg = "暂停-播放放位置:"+this.position;
		}
	
		// 如果设置了监听器
		if(this.listener != null){
			// 停止了
			this.listener.onStop();
		}
	}
	
	/**
	 * 获取文件的封面
	 * @return 封面图片
	 * @throws IOException 异常对象
	 */
	private Bitmap getFrame() throws IOException{
		if(this.source == null || !this.source.isAvailable()){
			return null;
		}
		
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		
		// Duration is in milliseconds and getFrameAtTime takes microseconds. A 160000 ms clip
		// gives 160000*1000*31/160 = 31000000 µs, the frame at 31 s. Missing duration metadata
		// throws here, and null is returned.
		try {
			// setDataSource
            retriever.setDataSource(this.context, Uri.parse(this.source.getUrl()));
			
            // 时长，毫秒
            long milliseconds = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            
            // 取时长31/160处的画面，微秒为单位
            bitmap = retriever.getFrameAtTime(milliseconds *1000 * 31 / 160);
        } catch (Exception ex) {
        	ex.printStackTrace();
        } finally {
            // Release failures are swallowed so the bitmap, or null, is still returned.
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            }
        }
	
		return bitmap;
	}

	/**
	 * 定位到指定的位置
	 * @param position 要定位到的位置
	 */
	public final void seekTo(int position){
		// 如果媒体播放就绪并已播放了
		if(this.mediaPlayer != null && this.prepared && (this.playing || this.paused)){
			// 跳跃指定位置播放
			this.mediaPlayer.seekTo(position);
		}else{
			// 从指定断点位置开启播放
			this.startPlayback(position);
		}
		
	}
	

	/**
	 * 设置显示
	 * @param holder 显示参数
	 */
	public final void setDisplay(SurfaceHolder holder){
		this.surfaceHolder = holder;
	}

	/**
	 * 设置监听器
	 * @param listener 要设置的监听器
	 */
	public final void setListener(PlayerListener listener){
		this.listener = listener;
	}
	
	/**
	 * 是否正在播放
	 * @return 是否正在播放
	 */
	public final boolean isPlaying(){
		// 如果媒体播放未就绪
		if(this.mediaPlayer == null || !this.prepared){
			// This returns false before prepare, whatever the playing flag holds.
			return false;
		}
		
		return this.playing;
	}
	
	/**
	 * 是否已暂停了
	 * @return 是否已暂停了
	 */
	public final boolean isPaused(){
		// 如果媒体播放未就绪
		if(this.mediaPlayer == null || !this.prepared){
			return false;
		}
		
		return this.paused;
	}
	
	/**
	 * 开始播放或继续播放
	 */
	public final void start(){
		// Resumes from the saved position, which is 0 after release().
		this.startPlayback(this.position);
	}
	
	/**
	 * 暂停播放
	 */
	public final void pause(){
		// 如果媒体播放了
		if(null != this.mediaPlayer && this.mediaPlayer.isPlaying()){
			// Only a playing player is paused. savePosition runs regardless, so onStop fires even
			// when nothing was playing.
			this.mediaPlayer.pause();
		    // 标记播放状态
		    this.paused = true;
		    
			// 如果设置了监听器
			if(this.listener != null){
				// 暂停了
				this.listener.onPause();
			}
		}

		// 保存播放位置
		this.savePosition();
	}

	/**
	 * 释放数据,停止播放,并回收所有资源
	 */
	public final void release(){
		// 保存播放位置
		this.savePosition();

		// 如果还开着
		if(null != this.mediaPlayer){
			// 重置到空闲状态
			this.mediaPlayer.reset();

			// 释放播放器
			this.mediaPlayer.release();
			// 清空播放器
			this.mediaPlayer = null;
			if(this.listener != null){
			}
		}
	
		// 如果代理服务器不空
		if(this.proxy != null){
			// 停止服务器
			this.proxy.stop();
			// Cleared so a later start builds a new proxy through ProxyCallback.
			this.proxy = null;
		}
		
		// 归零位置
		this.position = 0;
		// A later start works on a new player, which is neither prepared nor playing yet.
		this.prepared = false;
		this.playing = false;
	}
}

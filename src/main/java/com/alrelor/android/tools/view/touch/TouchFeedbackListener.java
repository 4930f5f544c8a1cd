/*
 * An abstract touch listener that darkens an ImageView while it is pressed and turns touches into
 * click or long-click callbacks. ACTION_DOWN darkens the image and starts a one-second Timer. When
 * the Timer fires, a LongPressTask marks the press as long. Moving more than touchSlop cancels the
 * press. ACTION_UP restores brightness and posts a ClickRunnable or LongClickRunnable after 100
 * ms. Subclasses supply the listeners, which are created lazily on first use, and the ImageView to
 * tint.
 */
package com.alrelor.android.tools.view.touch;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Timer;

// 触摸时给图片加亮度反馈, 并分发单击/长按事件; 子类实现createClickListener等方法
public abstract class TouchFeedbackListener implements View.OnTouchListener {
	/**
	 * Created by createClickListener the first time a click lands, then reused for later clicks.
	 */
	View.OnClickListener clickListener = null;
	View.OnLongClickListener  longClickListener = null;
	private boolean pressed = false;
	/**
	 * LongPressTask writes this from the Timer thread and onTouch reads it on the UI thread.
	 */
	boolean longPressed = false;
	private float downX;   
	private float downY = 0;
	private Timer longPressTimer = null;
	/**
	 * Distance in pixels; a move beyond it cancels the press.
	 */
	private static final int touchSlop = 20;// 触发move的距离阀值
    private static final int longPressDelay = 1000; // 延时长按事件触发的时间(毫秒)
    
    private void setClickListener(View.OnClickListener l) {
    	clickListener = l;
    }
    
    private void setLongClickListener(View.OnLongClickListener l) {
    	longClickListener = l;
    }
    
    public abstract View.OnClickListener createClickListener();
    
    public abstract View.OnLongClickListener createLongClickListener();
    
    public abstract ImageView findImageView(View v);
    
    /*
     * 针对ImageView设置色差变化
     * brightness:色差
     */
    private static void applyBrightness(ImageView v, int brightness) {
    	// The same brightness is added to the red, green and blue offsets. For example, -80
    	// subtracts 80 from each 0-255 channel, and 0 restores the image.
    	try {
	    	ColorMatrix cMatrix = new ColorMatrix();
			cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
					brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
			v.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	boolean result = true;
    	// The subclass chooses which ImageView inside v is tinted.
    	ImageView view = findImageView(v);
    	
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN: {
			result = true;
			applyBrightness(view, -80);

			pressed = true; // 记录按下状态
			longPressed = false;
			downX = event.getX();   
            downY = event.getY();
			
			// An earlier touch's timer still running would mark this press long.
			if (longPressTimer != null) {
				longPressTimer.cancel();
			}
			longPressTimer = new Timer();
			// If the finger is still down after 1000 ms, LongPressTask sets longPressed.
			longPressTimer.schedule(new LongPressTask(this), longPressDelay);
			break;
		}
		// 判断是否发生了click事件
		case MotionEvent.ACTION_UP: {
			applyBrightness(view, 0);

			if (pressed) { // 是click事件
				if (longPressed) { // 是长按事件
					// The listener is created on first use. The callback is posted after 100 ms,
					// not run inside the touch event.
					if (longClickListener != null || (longClickListener = createLongClickListener())!= null) {
						Runnable r = new LongClickRunnable(this, v);
						Handler handler = new Handler();
						handler.postDelayed(r, 100);
					}
				} else { // 单击事件
					if (clickListener != null || (clickListener = createClickListener())!= null) {
						Runnable r = new ClickRunnable(this, v);
						Handler handler = new Handler();
						handler.postDelayed(r, 100);
					}
				}
			} else {
				// Returning false means a press already cancelled by movement produces no click.
				result = false;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// 进行移动距离判定
			if (pressed && longPressTimer != null) {
				float dx = event.getX();    
                float dy = event.getY();    
                // 判断是否应该被当作一次单击，
                double dist = Math.sqrt((dx - downX) * (dx - downX) + (dy - downY) * (dy - downY));
                //如果移动事件与按下事件的距离大于预期值，则不应该被当作一次单击    
                if (dist > touchSlop && longPressTimer != null) {      
                	this.pressed = false;
                	longPressTimer.cancel();
                	longPressTimer = null;
                	result = false;
                }   
			} else {
				result = false;
			}
			break;
		}
		
		// Cancel only restores brightness and then falls through to default.
		case MotionEvent.ACTION_CANCEL:
			applyBrightness(view, 0);

			result = false;
		default:
			break;
		}// end switch
    	
    	return result;
    }
}

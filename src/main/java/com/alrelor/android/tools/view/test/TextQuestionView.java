/*
 * Shows a non-choice question: a title, then the question's extInfo text, optionally to the right
 * of a question image. The constructor builds the layout at once, and onVisibilityChanged rebuilds
 * it on show and recycles the decoded bitmaps on hide, so the image is decoded again each time the
 * view becomes visible. Bitmaps are gathered in a set that release recycles and empties.
 */
package com.alrelor.android.tools.view.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.ToolUtils;

import java.util.HashSet;

/**
 * 文字布局界面
 */
public final class TextQuestionView extends BaseQuestionView {

	/**
	 * Read when the layout is built; a null question yields an empty view.
	 */
	private Question question;
	/**
	 * Returns image bytes for a path; only used when the question has an image.
	 */
	private DataLoader imageLoader = null;
	
	/**
	 * Anchor ID: the image and the text are both placed BELOW the title.
	 */
	private static final int TITLE_ID = 0x5001;
	private static final int CONTENT_ID = 0x5002;
	
	/**
	 * Holds every bitmap decoded by buildLayout until release recycles it.
	 */
	private HashSet bitmaps = new HashSet();
	/**
	 * 创建一个新的实例 TextQuestionView. 
	 * @param context
	 */
	public TextQuestionView(Context context, DataLoader imageLoader, Question question) {
		super(context);
		this.resetPadding();
		this.imageLoader = imageLoader;
		this.question = question;
		buildLayout();
	}
	private void resetPadding(){
		//设置 Padding 为 0
		this.setPadding(0, 0, 0, 0);
	}
	private void buildLayout(){
		if (this.question==null) {
			return;
		}
		//屏幕宽减去两侧 20dp 的边距
		final int tmpPadding = ToolUtils.dpToPx(getContext(), 20);
		// Example: if the screen is 720px and 20dp converts to 40px, contentW = 720 - 80 = 640.
		final int contentW = new DeviceInfo(getContext()).getScreenWidth()-tmpPadding*2;
		final String DEBUG = "控件的宽:"+contentW;
		// The views of an earlier build (which may hold recycled bitmaps) go before this one adds.
		removeAllViews();
		//先创建标题控件
		final TextView titleTV = new TextView(getContext());
		titleTV.setText(question.getTitle());
		titleTV.setId(TITLE_ID);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		this.addView(titleTV);
		
		// addView attached default RelativeLayout params; they are edited in place.
		RelativeLayout.LayoutParams params_titleTV = (RelativeLayout.LayoutParams)titleTV.getLayoutParams();
		params_titleTV.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_titleTV.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params_titleTV.leftMargin = 0;
		params_titleTV.topMargin = 0;
		
		//再创建配图控件
		if (ToolUtils.isNotEmpty(question.getImage())) {
			//有图片那么创建
			
			//先创建 ImageView
			final ImageView imageV = new ImageView(getContext());
			// This ID lets the text be placed RIGHT_OF the image.
			imageV.setId(0x6342);
			imageV.setAdjustViewBounds(true);
			imageV.setScaleType(ScaleType.FIT_XY);
			final byte[] data = this.imageLoader.load(question.getImage());
			Bitmap b = null;
			if (null != data && data.length > 0) {
				b = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			if (null == b) {
				// A null, empty or undecodable load shows the placeholder instead of failing.
				b = BitmapFactory.decodeResource(getContext().getResources(), com.bribevex.video.peppa.R.drawable.notfindimg_b);
			}
			// Recorded so release will recycle it, placeholder included.
			this.bitmaps.add(b);
			imageV.setImageBitmap(b);
			//添加一个背景
			imageV.setBackgroundResource(com.bribevex.video.peppa.R.drawable.shape_image_def_bg);
			
			addView(imageV);
			//按照 宽度 50% 进行显示，高度按图片比例
			RelativeLayout.LayoutParams params_imageBTV = (RelativeLayout.LayoutParams)imageV.getLayoutParams();
			params_imageBTV.width  = (int)(contentW * 0.5F);
			// Width is half of contentW and height keeps the bitmap's aspect: contentW 640 gives
			// width 320, and a 200x100 bitmap gives height (100/200)*320 = 160.
			params_imageBTV.height = (int)(((float)b.getHeight()/b.getWidth()) * params_imageBTV.width);
			
			params_imageBTV.addRule(RelativeLayout.BELOW, titleTV.getId());
			params_imageBTV.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params_imageBTV.topMargin  = 20;
			params_imageBTV.leftMargin = 20;
			
			//然后创建文字控件
			final TextView contentTV = new TextView(getContext());
			// The 20px padding spaces the text from the image and the edges.
			contentTV.setPadding(20, 20, 20, 20);
			contentTV.setText(question.getExtInfo());
			contentTV.setTextColor(0xFF000000);
			contentTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			addView(contentTV);
			RelativeLayout.LayoutParams params_contentTV = (RelativeLayout.LayoutParams)contentTV.getLayoutParams();
			params_contentTV.addRule(RelativeLayout.BELOW, titleTV.getId());
			// Beside the image: below the title and to the image's right.
			params_contentTV.addRule(RelativeLayout.RIGHT_OF, imageV.getId());
			
		}else {
			//无图片则只显示文字
			
			//那么首先创建文字控件
			final TextView contentTV = new TextView(getContext());
			contentTV.setPadding(20, 20, 20, 20);
			contentTV.setText(question.getExtInfo());
			contentTV.setTextColor(0xFF000000);
			contentTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			addView(contentTV);
			RelativeLayout.LayoutParams params_contentTV = (RelativeLayout.LayoutParams)contentTV.getLayoutParams();
			params_contentTV.addRule(RelativeLayout.BELOW, titleTV.getId());
			// Without an image the text starts at the left edge.
			params_contentTV.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
	}
	/**
	 * 方法简介：回收所有的图片资源
	 */
	@Override
	public final void release() {
		//将集合中所有的 Bitmap 释放资源
		for (Object itm : this.bitmaps) {
			final Bitmap b = (Bitmap) itm;
			try {
				// Failures are printed and the loop moves on to the next bitmap.
				b.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Emptied so a repeated release skips bitmaps already recycled.
		this.bitmaps.clear();
	}
	/**
	 * 方法简介：视图显示变化了事件,主要释放资源/加载资源
	 */
	@Override
	protected final void onVisibilityChanged(View changedView, int visibility){
		super.onVisibilityChanged(changedView, visibility);
		// 0 is View.VISIBLE and any other value releases; rebuilding removes the old views first,
		// so views that drew recycled bitmaps are dropped.
		if (0==visibility) {
			//意味着布局已经显示出来了,那么现在加载布局
			this.buildLayout();
		}else {
			//意味着显示被隐藏了,那么释放资源
			this.release();
		}
	}
}

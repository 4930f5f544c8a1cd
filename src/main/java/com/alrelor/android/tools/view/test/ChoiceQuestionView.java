/*
 * Renders a multiple-choice question in one of three layouts: a grid of image options, a question
 * image beside a text option list, or a plain text list. buildLayout creates every child from the
 * shared question, adding each option's RadioButton to optionButtons and each decoded bitmap to
 * bitmaps. Click listeners write the chosen option number back into question and then call
 * selectOption, which checks one radio and unchecks the rest. Showing the view rebuilds the layout
 * and hiding it recycles the bitmaps through release, so decoded images live only while the view
 * is visible.
 */
package com.alrelor.android.tools.view.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.util.ToolUtils;

import java.util.HashSet;

/**
 * 选择题显示界面
 */
public final class ChoiceQuestionView extends BaseQuestionView {
	/**
	 * Supplies the raw image bytes for a path; a null or empty result falls back to a placeholder
	 * drawable.
	 */
	private DataLoader imageLoader = null;
	/**
	 * Package-visible so the click listeners can write the selected answer into it.
	 */
	Question question = null;
	//选项按钮集合
	HashSet optionButtons = new HashSet();
	
	/**
	 * The title's fixed ID is the anchor that the other children are placed BELOW.
	 */
	private static final int TITLE_ID = 0x5001;
	private static final int BLACK_COLOR = 0xFF000000;
	/**
	 * Text color marking the selected option, while BLACK_COLOR marks the others.
	 */
	private static final int RED_COLOR = 0xFFFF0000;
	
	//已加载的图片，隐藏时回收
	private HashSet bitmaps = new HashSet();
	
	/**
	 * Builds the layout immediately; a null question leaves the view empty.
	 */
	public ChoiceQuestionView(Context context, DataLoader imageLoader, Question question){
		super(context);
		resetPadding();
		this.imageLoader = imageLoader;
		this.question = question;
		buildLayout();
	}
	/**
	 * 方法简介：选择某个选项
	 * @param optionId    右侧按钮的 ID 
	 */
	final void selectOption(final int optionId){
		// Every radio is visited, so the set's order does not matter: the radio whose ID matches
		// ends up checked and red, and an ID matching none unchecks them all.
		for (Object itm : ChoiceQuestionView.this.optionButtons) {
			RadioButton button = (RadioButton)itm;
			if (button.getId()==optionId){
				button.setChecked(true);
				button.setTextColor(RED_COLOR);
			}else{
				button.setChecked(false);
				button.setTextColor(BLACK_COLOR);
			}
		}
	}
	private void resetPadding(){
		this.setPadding(0, 0, 0, 0);
	}
	private void buildLayout(){
		if (question == null) {
			return ;
		}
		
		//屏幕宽减去两侧 20dp 的边距
		final int tmpPadding = ToolUtils.dpToPx(getContext(), 20);
		// Example: if the screen is 1080px and 20dp converts to 60px, contentW = 1080 - 120 = 960.
		final int contentW = new DeviceInfo(getContext()).getScreenWidth()-tmpPadding*2;
		final String DEBUG = "控件的宽:"+contentW;
		// Cleared so that selectOption only walks the radios created by this build, and the views
		// of an earlier build (which may hold recycled bitmaps) are dropped before this one adds.
		optionButtons.clear();
		removeAllViews();
		
		//先创建标题控件
		final TextView titleTV = new TextView(getContext());
		titleTV.setText(question.getTitle());
		titleTV.setId(TITLE_ID);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		this.addView(titleTV);
		
		// addView has already attached default RelativeLayout params, which are fetched and edited
		// in place.
		RelativeLayout.LayoutParams params_titleTV = (RelativeLayout.LayoutParams)titleTV.getLayoutParams();
		params_titleTV.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_titleTV.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params_titleTV.leftMargin = 0;
		params_titleTV.topMargin = 0;
		
		//创建选项按钮
		if (question.getOptions() != null && question.getOptions().size()>0){
			//首先判断是否为 图片选择
			final int size = question.getOptions().size();
			// Only the first option decides the mode: if it has an image, every option is drawn as
			// an image button.
			if (ToolUtils.isNotEmpty(((QuestionOption) question.getOptions().get(0)).getImage())) {
				
				//图片类型按钮创建
				for (int i = 0; i < size; i++) {
					
					// The radio's ID; both listeners carry it so selectOption can find this radio.
					final int itmOptionButtonID = 0x2324 + i;
					final QuestionOption itmOp = (QuestionOption) question.getOptions().get(i);
					
					//先创建显示该图片的按钮
					final ImageButton optionB = new ImageButton(getContext());
					// A separate ID range for the image button so the radio can align to it.
					optionB.setId(0x732 + i);
					optionB.setAdjustViewBounds(true);
					optionB.setScaleType(ScaleType.FIT_CENTER);
					final byte[] data = this.imageLoader.load(itmOp.getImage());
					Bitmap b = null;
					if (null != data && data.length > 0) {
						b = BitmapFactory.decodeByteArray(data, 0, data.length);
					}
					// A null, empty or undecodable load shows the small placeholder.
					if (null == b) {
						b = BitmapFactory.decodeResource(getContext().getResources(), com.bribevex.video.peppa.R.drawable.notfindimg_s);
					}
					// Tracked so release can recycle it when the view is hidden.
					this.bitmaps.add(b);
					optionB.setImageBitmap(b);
					
					optionB.setBackgroundResource(com.bribevex.video.peppa.R.drawable.shape_image_def_bg);
					addView(optionB);
					//那么将 optionB 按照 宽度 1/4 进行显示
					RelativeLayout.LayoutParams params_optionBTV = (RelativeLayout.LayoutParams)optionB.getLayoutParams();
					params_optionBTV.width  = contentW/4;
					// Square buttons: width and height are both a quarter of contentW, e.g. 240px
					// for contentW 960.
					params_optionBTV.height = params_optionBTV.width;
					params_optionBTV.addRule(RelativeLayout.BELOW, titleTV.getId());
					//这里假设每行 3 个按钮
					params_optionBTV.topMargin  = (i/3)*(params_optionBTV.width+20)+20;
					params_optionBTV.leftMargin = (i%3)*(params_optionBTV.width+20)+20;
					
					
					//再创建 radioButton 按钮显示该选项的编号
					final RadioButton numberRB = new RadioButton(getContext());
					numberRB.setId(itmOptionButtonID);
					numberRB.setText(itmOp.getNumber());
					numberRB.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
					numberRB.setTextColor(BLACK_COLOR);
					//将该按钮保存到集合当中
					optionButtons.add(numberRB);
					
					addView(numberRB);
					RelativeLayout.LayoutParams params_numberRB = (RelativeLayout.LayoutParams)numberRB.getLayoutParams();
					// Pinned to the image button's top-left corner, 5px in, so the number overlays
					// the image.
					params_numberRB.addRule(RelativeLayout.ALIGN_LEFT, optionB.getId());
					params_numberRB.addRule(RelativeLayout.ALIGN_TOP, optionB.getId());
					params_numberRB.topMargin = 0;
					params_numberRB.leftMargin = 5;
					
					//在进行探测该按钮是否被选择
					if (question.getAnswer()!=null && question.getAnswer().equalsIgnoreCase(itmOp.getNumber())) {
						//则处于选中状态
						numberRB.setChecked(true);
						// The saved answer is matched case-insensitively, so answer "a" checks
						// option "A".
						numberRB.setTextColor(RED_COLOR);
					}
					
					//绑单击事件
					optionB.setOnClickListener(new ImageButtonClickListener(this, itmOp, itmOptionButtonID));
					numberRB.setOnClickListener(new ImageRadioClickListener(this, itmOp, itmOptionButtonID));
				}
			}else if (ToolUtils.isNotEmpty(question.getImage())){
				//题目配图，文字选项
				
				//先创建 ImageView 用于显示题目图片
				final ImageView imageV = new ImageView(getContext());
				// The text option list is placed RIGHT_OF this ID.
				imageV.setId(0x6342);
				imageV.setAdjustViewBounds(true);
				imageV.setScaleType(ScaleType.FIT_XY);
				final byte[] data = this.imageLoader.load(question.getImage());
				Bitmap b = null;
				if (null != data && data.length > 0) {
					b = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				if (null == b) {
					b = BitmapFactory.decodeResource(getContext().getResources(), com.bribevex.video.peppa.R.drawable.notfindimg_b);
				}
				this.bitmaps.add(b);
				imageV.setImageBitmap(b);
				
				imageV.setBackgroundResource(com.bribevex.video.peppa.R.drawable.shape_image_def_bg);
				
				addView(imageV);
				//按照 宽度 50% 进行显示，高度按图片比例
				RelativeLayout.LayoutParams params_imageBTV = (RelativeLayout.LayoutParams)imageV.getLayoutParams();
				params_imageBTV.width  = (int)(contentW * 0.5F);
				// Half of contentW wide, height following the bitmap's aspect ratio: a 400x300
				// bitmap at width 480 gets height (300/400)*480 = 360.
				params_imageBTV.height = (int)(((float)b.getHeight()/b.getWidth()) * params_imageBTV.width);
				
				params_imageBTV.addRule(RelativeLayout.BELOW, titleTV.getId());
				params_imageBTV.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params_imageBTV.topMargin  = 20;
				params_imageBTV.leftMargin = 20;
				
				//创建一个线性布局，将所有的选项按钮放到里面去
				final LinearLayout optionsLayout = new LinearLayout(getContext());
				optionsLayout.setOrientation(LinearLayout.VERTICAL);
				optionsLayout.setPadding(20, 5, 20, 5);
				addView(optionsLayout);
				RelativeLayout.LayoutParams params_optionsLayout = (RelativeLayout.LayoutParams)optionsLayout.getLayoutParams();
				params_optionsLayout.addRule(RelativeLayout.BELOW, titleTV.getId());
				params_optionsLayout.addRule(RelativeLayout.RIGHT_OF, imageV.getId());
				
				//再创建按钮
				for (int i = 0; i < size; i++) {
					final QuestionOption itmOp = (QuestionOption) question.getOptions().get(i);
					final RadioButton optionB = new RadioButton(getContext());
					// Text radios use their own IDs; their listener passes the clicked view's ID
					// to selectOption.
					optionB.setId(0x542 + i);
					optionB.setText(itmOp.getNumber()+". "+itmOp.getText());
					optionB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					optionB.setTextColor(BLACK_COLOR);
					
					optionB.setOnClickListener(new TextOptionClickListener(this, itmOp));
					
					//在进行探测该按钮是否被选择
					if (question.getAnswer()!=null && question.getAnswer().equalsIgnoreCase(itmOp.getNumber())) {
						//则处于选中状态
						optionB.setChecked(true);
						optionB.setTextColor(RED_COLOR);
					}
					
					this.optionButtons.add(optionB);
					optionsLayout.addView(optionB);
					LinearLayout.LayoutParams params_optionB = (LinearLayout.LayoutParams)optionB.getLayoutParams();
					params_optionB.topMargin = ToolUtils.dpToPx(getContext(), 5);
				}
				
			}else {
				//文字形式选择
				
				//创建一个线性布局，将所有的选项按钮放到里面去
				final LinearLayout optionsLayout = new LinearLayout(getContext());
				optionsLayout.setOrientation(LinearLayout.VERTICAL);
				optionsLayout.setPadding(20, 5, 20, 5);
				addView(optionsLayout);
				RelativeLayout.LayoutParams params_optionsLayout = (RelativeLayout.LayoutParams)optionsLayout.getLayoutParams();
				params_optionsLayout.addRule(RelativeLayout.BELOW, titleTV.getId());
				// Without a question image the list starts at the left edge.
				params_optionsLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				
				//再创建按钮
				for (int i = 0; i < size; i++) {
					final QuestionOption itmOp = (QuestionOption) question.getOptions().get(i);
					final RadioButton optionB = new RadioButton(getContext());
					optionB.setId(0x542 + i);
					optionB.setText(itmOp.getNumber()+". "+itmOp.getText());
					optionB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					optionB.setTextColor(BLACK_COLOR);
					
					optionB.setOnClickListener(new ListOptionClickListener(this, itmOp));
					
					//在进行探测该按钮是否被选择
					if (question.getAnswer()!=null && question.getAnswer().equalsIgnoreCase(itmOp.getNumber())) {
						//则处于选中状态
						optionB.setChecked(true);
						optionB.setTextColor(RED_COLOR);
					}
					
					this.optionButtons.add(optionB);
					optionsLayout.addView(optionB);
					LinearLayout.LayoutParams params_optionB = (LinearLayout.LayoutParams)optionB.getLayoutParams();
					params_optionB.topMargin = ToolUtils.dpToPx(getContext(), 5);
					
				}
			}
		}
		
	}
	/**
	 * 方法简介：回收所有的图片资源
	 */
	@Override
	public final void release() {
		// Each bitmap is recycled on its own; an exception is printed and the loop goes on with
		// the rest.
		for (Object itm : this.bitmaps) {
			final Bitmap b = (Bitmap) itm;
			try {
				final String DEBUG = "释放了图片资源:"+b;
				b.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Clearing keeps a second release from recycling the same bitmaps again and lets the next
		// build track fresh ones.
		this.bitmaps.clear();
	}
	/**
	 * 方法简介：视图显示变化了事件,主要释放资源/加载资源
	 */
	@Override
	protected final void onVisibilityChanged(View changedView, int visibility){
		super.onVisibilityChanged(changedView, visibility);
		// 0 is View.VISIBLE, so INVISIBLE and GONE both release; the call also fires when an
		// ancestor's visibility changes, with changedView being that ancestor.
		if (0==visibility) {
			//意味着布局已经显示出来了,那么现在加载布局
			this.buildLayout();
		}else {
			//意味着显示被隐藏了,那么释放资源
			this.release();
		}
	}
	
}

/*
 * Feeds the test view's paper into a list, one row per paper item, reusing recycled rows through a
 * ViewHolder tag. Each row is styled by the item's exact class: the paper becomes a centered
 * heading, a topic group a left-aligned heading, and a question an indented entry. A question
 * entry shows its chosen answer and, once the test is finished, a right or wrong mark. Rows read
 * the view's paper and finished flag live, so changes appear only when the list redraws.
 */
package com.alrelor.android.tools.view.test;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.util.ToolUtils;

final class QuestionAdapter extends BaseAdapter {
	
	final VideoTestView self;
	
	QuestionAdapter(VideoTestView view){
		this.self = view;
	}

	@Override
	public final int getCount() {
		// A null paper counts as zero rows.
		return this.self.paper != null ? this.self.paper.getItemCount() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		ViewHolder holder;
		// A recycled row is reused only when it carries its holder tag; otherwise a fresh row is
		// inflated and tagged.
		if(result != null && result.getTag() != null){
			holder = (ViewHolder) result.getTag();
		} else{
			holder = new ViewHolder();
			result = LayoutInflater.from(this.self.getContext()).inflate(R.layout.item_list_video_test, null);
			holder.titleView = (TextView) result.findViewById(R.id.textView1);
			holder.statusView = (TextView) result.findViewById(R.id.textView2);
			holder.imageView = (ImageView) result.findViewById(R.id.imageViewTag);
			result.setTag(holder);
		}
		
		//设置显示数据
		Object obj = this.self.paper.getItem(position);
		if(obj != null){
			// Class names are compared exactly, so subclasses match no branch and the row keeps
			// whatever it showed before.
			if(ExamPaper.class.getName().equals(obj.getClass().getName())){
				ExamPaper paper = (ExamPaper) obj;
				//正确或错误题显示
				holder.statusView.setVisibility(View.GONE);
				//正确或错误图片显示
				holder.imageView.setVisibility(View.GONE);
				//标题靠中
				holder.titleView.setGravity(Gravity.CENTER);
				//设置标题显示
				holder.titleView.setText(paper.getTitle());
				//设置左留空
				holder.titleView.setPadding(0, 0, 0, 0);
			} else if(TopicGroup.class.getName().equals(obj.getClass().getName())){
				TopicGroup group = (TopicGroup) obj;
				//正确或错误题显示
				holder.statusView.setVisibility(View.GONE);
				//正确或错误图片显示
				holder.imageView.setVisibility(View.GONE);
				//标题靠左
				holder.titleView.setGravity(Gravity.LEFT);
				//设置标题显示
				holder.titleView.setText(group.getTitle());
				//设置左留空
				holder.titleView.setPadding(0, 0, 0, 0);
			} else if(Question.class.getName().equals(obj.getClass().getName())){
				Question question = (Question) obj;
				//设置左留空
				holder.titleView.setGravity(Gravity.LEFT);
				// Questions are indented by 20 dp. Headings reset padding to 0 because a recycled
				// row may have been a question before.
				holder.titleView.setPadding(ToolUtils.dpToPx(this.self.getContext(), 20.0F), 0, 0, 0);
				// A type above zero is a choice question (Radio in the parser). Zero or lower,
				// such as Resources at -1, hides both status and mark.
				if(question.getType() > 0){
					if(question.getAnswer() != null && question.getAnswer().length() > 0){
						//正确或错误题显示
						holder.statusView.setVisibility(View.VISIBLE);
						holder.statusView.setText("(" + question.getAnswer() + ")");
						//正确或错误图片显示
						if(self.finished){
							holder.imageView.setVisibility(View.VISIBLE);
							// The comparison is exact and case-sensitive: with key "B", answer "B"
							// shows the ok image and "b" shows the erase image.
							if(question.getAnswer().equals(question.getAnswerKey())){
								holder.imageView.setImageResource(R.drawable.test_ok);
							} else{
								holder.imageView.setImageResource(R.drawable.test_erase);
							}
						} else{
							// INVISIBLE rather than GONE keeps the mark's space, so the row layout
							// doesn't shift when grading appears.
							holder.imageView.setVisibility(View.INVISIBLE);
						}
					} else{
						//显示未作答
						if(self.finished){
							// After finishing, an unanswered choice question is marked wrong.
							holder.imageView.setVisibility(View.VISIBLE);
							holder.imageView.setImageResource(R.drawable.test_erase);
						} else{
							holder.imageView.setVisibility(View.INVISIBLE);
						}
						holder.statusView.setVisibility(View.VISIBLE);
						holder.statusView.setText("未作答");
					}
				} else{
					//正确或错误图片显示
					holder.imageView.setVisibility(View.INVISIBLE);
					//正确或错误题显示
					holder.statusView.setVisibility(View.INVISIBLE);
				}
				//设置文字
				if(question.getTitle() != null && question.getTitle().length() > 0){
					holder.titleView.setText(question.getTitle());
				} else{
					holder.titleView.setText("<其它信息>");
				}
			}
		} else{
			String msg = "position:" + position + " obj: null";
		}

		return result;
	}

}

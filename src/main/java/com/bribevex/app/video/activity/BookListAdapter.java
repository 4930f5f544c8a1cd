/*
 * Binds the activity's bookList to list rows. Each row shows a cover loaded in the background, a
 * status tag chosen from the book's status and price, the title, author and price text, and a
 * badge when pending tests exist. Rows reuse their views through a BookViewHolder stored as the
 * view tag.
 */
package com.bribevex.app.video.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.BookInfo;
import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.image.ImageLoader;
import com.alrelor.android.tools.image.ImageRequest;

/**
 * 列表数据与ListItem绑定
 */
public final class BookListAdapter extends BaseAdapter {
	final MainActivity activity;

	public BookListAdapter(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so no rows are shown.
		return (activity.bookList != null) ? activity.bookList.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the BookInfo; callers read the book from
		// activity.bookList.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookViewHolder holder = null;
		// Views without a holder tag are inflated fresh. Otherwise the cached holder saves
		// repeating findViewById on each bind.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(activity).inflate(
				R.layout.item_list_main_book, null);
			/* 进行组件 视图 id -> 组件变量 创建 内存对照表 */
			holder = new BookViewHolder();
			holder.coverView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.statusView = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.textView2);
			holder.priceView = (TextView) convertView.findViewById(R.id.textView3);
			holder.newBadge = (ImageView) convertView.findViewById(R.id.imageView3);
			convertView.setTag(holder);
		} else {
			holder = (BookViewHolder) convertView.getTag();
		}
		/* 设置值回显到组件,获取数据集 */
		if (position < activity.bookList.size()) {
			/* 获取data[position]的定义对象 */
			BookInfo book = activity.bookList.get(position);
			// A null entry leaves the recycled row exactly as it was.
			if (book != null) {
				ImageView coverView = holder.coverView;
				/* 设置默认封面 */
				coverView.setImageResource(R.drawable.video_loading);
				// Width and height come from resourceHelper, so every cover takes the same tile
				// size before its image arrives.
				RelativeLayout.LayoutParams cover = (RelativeLayout.LayoutParams) coverView
					.getLayoutParams();
				/* 重新设计封面宽高 */
				cover.width = activity.resourceHelper.getTileWidth();
				cover.height = activity.resourceHelper.getTileHeight();
				// The loading placeholder is set first, so a recycled row does not keep an earlier
				// image while this request loads. The callback then sets the bitmap, or a default
				// image if the bitmap is null.
				ImageRequest request = new ImageRequest(activity, book.getCoverUrl(),
					new CoverImageLoadCallback(this, coverView)
				);
				/* 线程下载封面图片显示 */
				ImageLoader.getInstance().load(activity, request);
				/* 根据图书状态设置标签图标 */
				if (book.getStatus() == 1
					|| book.getStatus() == 2
					|| book.getStatus() == 3) {
					// Status 1 gets the installed tag, and 2 or 3 get the update tag. The badge is
					// hidden first and shown only if tests are enabled and the count is above
					// zero.
					if (book.getStatus() == 1) {/* 安装完成 */
						holder.statusView
							.setImageResource(R.drawable.book_tag_install_ok);
					} else {
						holder.statusView.setImageResource(R.drawable.book_tag_update);
					}
					/* 统计此图书未读测验数 */
					holder.newBadge.setVisibility(View.GONE);
					if (activity.isTestEnabled) {
						MediaDao mediaDao = new MediaDao(activity);
						// The second argument is 0 when isRestricted is set and -1 otherwise.
						int count = mediaDao.countPendingTestsByBook(book.getBookId(),
							activity.isRestricted ? 0 : -1);
						if (count > 0) {
							holder.newBadge.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// For every other status, a priced book gets the bought tag when its status is
					// 4 and the choice tag otherwise; a price of 0 or less always gets the bought
					// tag. For example, status 0 with price 5 shows book_tag_choice.
					if (book.getPrices() > 0) {
						/* 收费图书 */
						if (book.getStatus() == 4) {
							holder.statusView
								.setImageResource(R.drawable.book_tag_isbuy);
						} else {
							holder.statusView
								.setImageResource(R.drawable.book_tag_choice);
						}
						holder.newBadge.setVisibility(View.GONE);
					} else {
						holder.newBadge.setVisibility(View.GONE);
						/* 免费图书显示已购买图标 */
						holder.statusView
							.setImageResource(R.drawable.book_tag_isbuy);
					}
				}
				/* 书名 */
				holder.titleView.setText(book.getTitle());
				/* 作者 */
				holder.subtitleView.setText(book.getAuthor());
				/* 图书价格 */
				holder.priceView.setText(book.getPriceText());
			}
		}
		return convertView;
	}
}

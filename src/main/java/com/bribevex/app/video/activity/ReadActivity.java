/*
 * Shows a two-level list screen: books in the main list and, once a book is chosen, that book's
 * resources in the detail list. showDetail loads the resources, swaps the lists with slide
 * animations, posts a refresh message to the UI handler and rewires the back button to return;
 * showList undoes this and rewires it to exit. The hardware back key also returns from the detail
 * level. Books are loaded by a task posted from onResume while loadedItems is null, and choosing a
 * resource opens TextActivity with its path and id.
 */
package com.bribevex.app.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.app.video.book2.MediaDao;
import com.bribevex.app.video.model.Book;
import com.bribevex.app.video.model.Resource;
import com.bribevex.video.peppa.R;

import java.util.List;

/**
 * 阅读
 */
public class ReadActivity extends MyActivity {

    /**
     * 返回
     */
    Button backButton = null;

    /**
     * 显示一级列表
     */
    ListView mainListView;

    private Button toastButton = null;

    RelativeLayout toastLayout = null;

    /**
     *显示二级标题
     */
    TextView titleView = null;
    /**
     * 显示二级列表
     */
    ListView detailListView = null;

    ProgressBar progressBar = null;

    /**
     * Message codes for ReadUiHandler; they can share values with MyActivity's private codes
     * because each set goes to its own handler.
     */
    private static final int MSG_REFRESH_LIST = 0x1001;
    private static final int MSG_SHOW_PROGRESS = 0x1002;
    private static final int MSG_HIDE_PROGRESS = 0x1003;
    private static final int MSG_SHOW_EMPTY = 0x1004;
    private static final int MSG_HIDE_EMPTY = 0x1005;

    ReadUiHandler handler = new ReadUiHandler(this);

    /**
     * 加载
     *
     */
    List<Book> loadedItems= null;

    /**
     * Replaced on each showDetail with the resources of the chosen book, looked up by its book id.
     */
    List<Resource> detailItems = null;

    /**
     * 绑定View
     */
    private void bindViews() {
        backButton = (Button) findViewById(R.id.buttonBack);
        toastButton = (Button) findViewById(R.id.buttonToast);
        toastLayout = (RelativeLayout) findViewById(R.id.relativeLayoutToast);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        mainListView = (ListView) findViewById(R.id.listView1);
        detailListView = (ListView) findViewById(R.id.listView2);
        progressBar= (ProgressBar) findViewById(R.id.progressBar1);
    }

    /**
     * Show detail for the book.
     */
    void showDetail(Book book) {
        // A null book leaves the main list showing and changes nothing.
        if (book == null) return;
        // 详情列表
        detailItems = new MediaDao(this).listMaterialsByBook(book.getBookId());
        // 主列表退出动画
        mainListView.setVisibility(View.GONE);
        mainListView.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.anim_left_out));
        // 二级列表进入动画
        detailListView.setVisibility(View.VISIBLE);
        detailListView.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.anim_right_in));

        // 刷新详情列表
        handler.sendEmptyMessage(MSG_REFRESH_LIST);

        // 更新标题名称
        titleView.setText(book.getTitle());
        // 设定图、文分界按钮名称
        backButton.setText("资料");
        // 修改返回退出动画为重新展示列表动画
        backButton.setOnClickListener(new ReadRefreshClickListener(this));
    }

    /**
     * 打开文档
     * @param material
     */
    void openTextActivity(Resource material) {
        // A null material opens nothing. The media path is passed as the file path to open.
        if (material != null){
            Intent intent = new Intent(this, TextActivity.class);
            intent.putExtra("OpenFilePath", material.getMediaPath());
            intent.putExtra("OpenMediaId", material.getResourceId());
            startActivity(intent);
        }
    }

    /**
     * 切换到一级列表
     */
    final void showList() {
        // 显示一级列表进入动画
        mainListView.setVisibility(View.VISIBLE);
        // Reverses showDetail: the main list slides back in from the left while the detail list
        // slides out to the right.
        mainListView.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.anim_left_in));
        // 二级列表退出动画
        detailListView.setVisibility(View.GONE);
        detailListView.setAnimation(AnimationUtils.loadAnimation(this,
                R.anim.anim_right_out));

        // 修改标题文字
        titleView.setText("资料");
        // 修改按钮文字
        backButton.setText("动画");
        // 修改按钮监听器
        backButton.setOnClickListener(new ReadExitClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_read);

        // 绑定实例
        backButton = (Button) findViewById(R.id.buttonBack);
        toastButton = (Button) findViewById(R.id.buttonToast);
        toastLayout = (RelativeLayout) findViewById(R.id.relativeLayoutToast);
        titleView = (TextView) findViewById(R.id.textViewTitle);
        mainListView = (ListView) findViewById(R.id.listView1);
        detailListView = (ListView) findViewById(R.id.listView2);
        progressBar= (ProgressBar) findViewById(R.id.progressBar1);
        // 退出动画
        backButton.setOnClickListener(new ReadBackClickListener(this));

        toastButton.setOnClickListener(new ReadHomeClickListener(this));

        // A zero, transparent cache color hint keeps the list background from being painted over
        // while scrolling.
        mainListView.setCacheColorHint(0);
        // Adapters and item listeners are set once here; showDetail later asks for a redraw by
        // posting MSG_REFRESH_LIST rather than setting a new adapter.
        mainListView.setAdapter(new ReadBookAdapter(this));
        mainListView.setOnItemClickListener(new ReadBookItemClickListener(this));

        detailListView.setCacheColorHint(0);
        detailListView.setAdapter(new ReadMediaAdapter(this));
        detailListView.setOnItemClickListener(new ReadMediaItemClickListener(
                this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // From the detail level, back returns to the book list and the event is consumed;
                // from the main level, the default handling runs, which finishes the activity.
                if (detailListView.getVisibility() == View.VISIBLE) {
                    showList();
                    result = true;
                } else {
                    // 调用系统退出处理
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null means no books are held yet; once the list is set, later resumes post no load. The
        // load task runs 200 ms later through the handler.
        if (loadedItems == null){
            handler.postDelayed(new LoadBooksTask(this), 200);
        }
    }
}

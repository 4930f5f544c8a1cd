/*
 * A panel that pages through books, each shown as a grid of video items. Each time the panel
 * becomes visible it re-reads the play-time settings, and it starts a background load of pages and
 * itemsByPageId when no pages exist and no load is running. PlayerVideoSelectHandler, the pager
 * adapter and the page-change listener are all constructed with this view. createPageView builds
 * one page, sizing its grid from the screen and giving it the items stored under the book's id.
 * The close and lock buttons share the one listener passed to setOnClickListener.
 */
package com.alrelor.android.tools.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribevex.app.video.book.PlayTimeSettings;
import com.bribevex.app.video.model.Book;
import com.bribevex.video.peppa.R;
import com.alrelor.android.tools.player.MediaSource;
import com.alrelor.android.tools.player.UnlockHelper;
import com.alrelor.android.tools.util.DeviceInfo;
import com.alrelor.android.tools.view.JazzyViewPager.JazzyViewPager;

import java.util.HashMap;
import java.util.List;

public class PlayerVideoSelectView extends RelativeLayout {

    /**
     * Still null when initViews hands it to the close button, so that button has no listener until
     * setOnClickListener runs.
     */
    private View.OnClickListener clickListener = null;
    static final int MSG_BIND_PAGES = 4097;
    static final int MSG_SHOW_PROGRESS = 4098;
    static final int MSG_HIDE_PROGRESS = 4099;
    private UnlockHelper unlockHelper = null;
    boolean needsPassword = false;
    boolean testEnabled = true;
    PlayerVideoSelectListener callback = null;
    JazzyViewPager viewPager = null;
    ProgressBar progressBar = null;
    public ImageButton closeButton = null, lockButton = null;
    /**
     * Stays null until a load assigns it; the load guard tests it, and updateArrows shows both
     * arrows in their normal image when it is null or empty.
     */
    List pages = null;
    /**
     * Maps a book id to the item list that createPageView gives to that page's grid adapter.
     */
    HashMap itemsByPageId = new HashMap();
    /**
     * Both cell sizes are set by createPageView: cellWidth is a quarter of the screen width and
     * cellHeight keeps a 16:9 ratio to it.
     */
    int cellHeight = 0;
    int cellWidth;
    PlayerVideoSelectPagerAdapter pagerAdapter = new PlayerVideoSelectPagerAdapter(this);
    ImageView leftArrow = null, rightArrow = null;
    PlayerVideoSelectHandler uiHandler = new PlayerVideoSelectHandler(this);
    MediaSource currentItem = null;
    /**
     * The running load thread, kept so that showing the panel again does not start a second load
     * while the first is alive.
     */
    private Thread loader = null;

    public PlayerVideoSelectView(Context context) {
        super(context);
        this.initViews();
    }

    public PlayerVideoSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public PlayerVideoSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_player_video_select, this);
        this.closeButton = (ImageButton) findViewById(R.id.imageButtonClose);
        this.lockButton = (ImageButton) findViewById(R.id.imageButtonLock);
        this.viewPager = (JazzyViewPager) findViewById(R.id.jazzyViewPager1);
        this.leftArrow = (ImageView) findViewById(R.id.imageViewLeft);
        this.rightArrow = (ImageView) findViewById(R.id.imageViewRight);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        this.closeButton.setOnClickListener(this.clickListener);
        this.viewPager.setTransitionEffect(com.alrelor.android.tools.view.JazzyViewPager.TransitionEffect.ZoomIn);
        this.viewPager.setOnPageChangeListener(new PlayerVideoSelectPageChangeListener(this));
    }

    /**
     * pos is the pager page index. The left arrow uses its normal image only on page 0 and the
     * right arrow only on the last page; every other page uses the pressed image, so with 3 pages,
     * pos 1 shows pressed on both sides.
     */
    void updateArrows(int pos) {
    	if ((this.pages != null) && (this.pages.size() > 0)) 
    	{
            if (pos == 0) 
            {
                this.leftArrow.setImageResource(R.drawable.video_select_left_normal);
            } 
            else 
            {
                this.leftArrow.setImageResource(R.drawable.video_select_left_pressed);
            }
            if (pos == ((this.pages.size() - 1))) 
            {
                this.rightArrow.setImageResource(R.drawable.video_select_right_normal);
            }
            else
            {
                this.rightArrow.setImageResource(R.drawable.video_select_right_pressed);
            }
        } 
    	else 
    	{
            this.leftArrow.setImageResource(R.drawable.video_select_left_normal);
            this.rightArrow.setImageResource(R.drawable.video_select_right_normal);
        }
    }

    /**
     * A load starts only while pages is null and no earlier load still runs, so calls made before
     * pages is assigned do not fill the list and map from two threads at once.
     */
    private void loadData() 
    {
        if (this.pages == null && (this.loader == null || !this.loader.isAlive())) 
        {
            (this.loader = new Thread(new PlayerVideoSelectLoadThread(this))).start();
        }
    }

    public final void setCurrentItem(MediaSource currentItem) {
        this.currentItem = currentItem;
    }

    public final void setCallback(PlayerVideoSelectListener callback) {
        this.callback = callback;
    }

    public final void setLocked(boolean locked) {
        if (locked) 
        {
            this.lockButton.setImageResource(R.drawable.selector_player_btn_locked);
        } 
        else
        {
            this.lockButton.setImageResource(R.drawable.selector_player_btn_ulock);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so touches on the panel do not reach the views
        // beneath it.
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        String msg = "显示了 PlayerVideoSelectView " + visibility;
        // The settings are re-read on every show, but data loads only while pages is null and no
        // earlier load still runs.
        if (visibility == View.VISIBLE) 
        {
            String mm = "加载数据：" + visibility;
            PlayTimeSettings settings = new PlayTimeSettings(this.getContext());
            // needsPassword and testEnabled are refreshed on every show, so settings changed while
            // the panel was hidden apply the next time it appears.
            this.needsPassword = settings.getVideoOpenConfig() != 5;
            this.testEnabled = settings.isOpenVideoTest();
            if (this.pages == null && (this.loader == null || !this.loader.isAlive())) 
            {
                (this.loader = new Thread(new PlayerVideoSelectLoadThread(this))).start();
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the close and lock buttons get the listener; this override does not make the layout
        // itself clickable.
        this.clickListener = listener;
        this.closeButton.setOnClickListener(this.clickListener);
        this.lockButton.setOnClickListener(this.clickListener);
    }

    /**
     * Padding centres three cells and two gaps in each direction. A cell is a quarter of the
     * screen width, 16:9 high, and the spacing is a tenth of the cell width. On a 1280x720 screen
     * the cells are 320x180 with spacing 32, the top padding is (720-604)/2 = 58 and the side
     * padding is (1280-1024)/2 = 128.
     */
    public final View createPageView(Book book) {
        DeviceInfo deviceInfo = new DeviceInfo(this.getContext());
        int width = deviceInfo.getScreenWidth();
        int height = deviceInfo.getScreenHeight();
        this.cellWidth = width / 4;
        this.cellHeight = (this.cellWidth * 9) / 16;
        int vSpace = this.cellWidth / 10;
        int topMargin = (height - (this.cellHeight * 3 + vSpace * 2)) / 2;
        int leftMargin = (width - (this.cellWidth * 3 + vSpace * 2)) / 2;
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_page_video_select, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridView1);
        TextView textView = (TextView) view.findViewById(R.id.textViewTitle);
        // The grid takes the full screen size, and the padding rather than the size centres the
        // cells.
        LayoutParams params = (LayoutParams) gridView.getLayoutParams();
        params.width = width;
        params.height = height;
        gridView.setHorizontalSpacing(vSpace);
        gridView.setVerticalSpacing(vSpace);
        gridView.setPadding(leftMargin, topMargin, leftMargin, topMargin);
        textView.setText(book.getAuthor());
        // Items are looked up by book id; a book with no entry passes null to the adapter.
        gridView.setAdapter(new PlayerVideoSelectAdapter(this, (List) this.itemsByPageId.get(book.getBookId())));
        return view;
    }
}

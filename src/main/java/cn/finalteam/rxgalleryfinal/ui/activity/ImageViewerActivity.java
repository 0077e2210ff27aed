/*
 * Full-screen pager that shows a list of media items, with a toolbar title built from the current
 * position and the list size. onCreateOk reads the page index and list from saved state, builds a
 * preview adapter sized to the screen and jumps to the stored page. onPageSelected then keeps the
 * index and title in step as the user swipes. findViews has to run before setTheme and onCreateOk,
 * because both use the views it stores.
 */
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.ui.adapter.MediaPreviewAdapter;
import cn.finalteam.rxgalleryfinal.utils.DeviceUtils;
import cn.finalteam.rxgalleryfinal.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Bundle keys for the page index and the media list.
     */
    public static final String EXTRA_PAGE_POSITION = "cn.finalteam.rxgalleryfinal.PagePosition";
    public static final String EXTRA_MEDIA_LIST = "cn.finalteam.rxgalleryfinal.MediaList";

    private Toolbar mToolbar;
    private TextView mTvToolbarTitle;
    private ViewPager mViewPager;

    private int mPagerPosition;
    private List<MediaBean> mMediaBeanList;

    @Override
    public int getContentView() {
        return R.layout.gallery_activity_image_viewer;
    }

    @Override
    protected void onCreateOk(@Nullable Bundle savedInstanceState) {
        // Only a saved bundle supplies values here; without one the position stays 0 and the list
        // falls through to the empty default below.
        if (savedInstanceState != null) {
            mPagerPosition = savedInstanceState.getInt(EXTRA_PAGE_POSITION, 0);
            mMediaBeanList = savedInstanceState.getParcelableArrayList(EXTRA_MEDIA_LIST);
        }

        // An empty list keeps size() and the adapter usable; the title then gets 1 and 0 as its
        // arguments.
        if (mMediaBeanList == null) {
            mMediaBeanList = new ArrayList<>();
        }

        updateTitleView();

        DisplayMetrics metrics = DeviceUtils.getScreenSize(this);
        // The adapter gets the screen size in pixels, plus a page background colour and a
        // placeholder drawable resolved through ThemeUtils.
        MediaPreviewAdapter adapter = new MediaPreviewAdapter(mMediaBeanList, metrics.widthPixels, metrics.heightPixels, mConfiguration, ThemeUtils.resolveColor(this, R.attr.gallery_page_bg, R.color.gallery_default_page_bg), ContextCompat.getDrawable(this, ThemeUtils.resolveDrawableRes(this, R.attr.gallery_default_image, R.drawable.gallery_default_image)));
        mViewPager.setAdapter(adapter);
        // The listener is added after this jump, so the jump does not call onPageSelected; the
        // updateTitleView call above has already set the title for it.
        mViewPager.setCurrentItem(mPagerPosition, false);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void findViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clears the built-in title so that only the custom TextView shows text.
        mToolbar.setTitle("");
        mTvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void setTheme() {
        //设置Toolbar高度和文字大小
        float toolbar_text_size = ThemeUtils.resolveDimen(this, R.attr.gallery_toolbar_text_size, R.dimen.gallery_default_toolbar_text_size);
        // The resolved dimension is applied as raw pixels, so it is not scaled a second time as
        // sp.
        mTvToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, toolbar_text_size);
        int toolbar_height = (int) ThemeUtils.resolveDimen(this, R.attr.gallery_toolbar_height, R.dimen.gallery_default_toolbar_height);
        mToolbar.setMinimumHeight(toolbar_height);

        //设置状态栏颜色
        int statusBarColor = ThemeUtils.resolveColor(this, R.attr.gallery_color_statusbar, R.color.gallery_default_color_statusbar);
        ThemeUtils.setStatusBarColor(statusBarColor, getWindow());

        setSupportActionBar(mToolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item behaves like the back key, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateTitleView() {
        // Example: index 2 in a list of 5 passes 3 and 5 to the format string.
        String titleContent = getString(R.string.gallery_page_title, mPagerPosition + 1, mMediaBeanList.size());
        mTvToolbarTitle.setText(titleContent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_PAGE_POSITION, mPagerPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPagerPosition = savedInstanceState.getInt(EXTRA_PAGE_POSITION);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the field current so that onSaveInstanceState stores the page the user last
        // reached.
        mPagerPosition = position;
        updateTitleView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

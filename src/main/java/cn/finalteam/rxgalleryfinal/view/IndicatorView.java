/*
 * Draws a row of radio-button dots that mark the current page of a pager. initAttrs inflates the
 * RadioGroup layout and reads the count, background, size, spacing and clickability from XML
 * attributes, falling back to 3 dots, indicator_selector and 10/5 dp sizes. It then builds the
 * buttons through AddIndicatorButton. setShowCountAndItem rebuilds the dots for a new count, and
 * setCurrentItem checks one dot; because all dots share one RadioGroup, checking one unchecks the
 * rest.
 */
package cn.finalteam.rxgalleryfinal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taobao.tdvideo.R;

public class IndicatorView extends FrameLayout {

	RadioGroup group;
	/**
	 * Holds one entry per dot and is reallocated by AddIndicatorButton whenever the dots are
	 * rebuilt.
	 */
	RadioButton[] btns;
	int showCount;
	int indicatorBackground;
	float indicatorWidth;
	float indicatorHeight;
	/**
	 * A single params object shared by every dot, so all dots get identical margins.
	 */
	RadioGroup.LayoutParams lp;
	boolean isClick;

	public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public IndicatorView(Context context) {
		super(context);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		LayoutInflater inflate = LayoutInflater.from(context);
		View view = inflate.inflate(R.layout.layout_indicator, this);
		group = (RadioGroup) view.findViewById(R.id.radio_group);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
		showCount = ta.getInt(R.styleable.IndicatorView_show_count, 3);
		indicatorBackground = ta.getResourceId(R.styleable.IndicatorView_indicator_background, R.drawable.indicator_selector);
		// These 10dp sizes are only defaults; the XML width and height attributes override them on
		// the next two lines.
		indicatorWidth = context.getResources().getDimension(R.dimen.dp_10);
		indicatorHeight = context.getResources().getDimension(R.dimen.dp_10);
		indicatorWidth = ta.getDimension(R.styleable.IndicatorView_indicator_width, indicatorWidth);
		indicatorHeight = ta.getDimension(R.styleable.IndicatorView_indicator_height, indicatorHeight);
		float marginTB = context.getResources().getDimension(R.dimen.dp_5);
		float marginHorizontal = context.getResources().getDimension(R.dimen.dp_5);
		marginHorizontal = ta.getDimension(R.styleable.IndicatorView_indicator_horizontalSpace, marginHorizontal);
		lp = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only the right margin uses the horizontal-space attribute, so it sets the gap to the
		// next dot, while the other three sides use 5dp.
		lp.setMargins((int)marginTB, (int)marginTB, (int)marginHorizontal, (int)marginTB);
		// Defaults to false, so the dots are disabled and only show the position unless XML
		// enables clicks.
		isClick = ta.getBoolean(R.styleable.IndicatorView_indicator_click, false);
		AddIndicatorButton(context,indicatorBackground,(int)indicatorWidth,(int)indicatorHeight,lp,isClick);
		ta.recycle();
		setCurrentItem(0);
	}

	public void setPageView(ViewPager viewPager) {
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					setCurrentItem(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
	}

	/**
	 * Ignores indices outside 0..showCount-1, so a page index beyond the number of dots leaves the
	 * previously checked dot in place.
	 */
	public void setCurrentItem(int i) {
		if (i >= 0 && i < showCount && btns[i] != null) {
			btns[i].setChecked(true);
		}
	}

	/**
	 * Clears the old dots before rebuilding, so the group holds exactly showCount buttons; a
	 * negative position is treated as 0.
	 */
	public void setShowCountAndItem(int showCount,int position){
		this.showCount = showCount;
		group.removeAllViews();
		AddIndicatorButton(getContext(),indicatorBackground, (int)indicatorWidth, (int)indicatorHeight, lp, isClick);
		setCurrentItem(position<=0?0:position);
	}

	private void AddIndicatorButton(Context context,int res, int width, int height, RadioGroup.LayoutParams lp, boolean isClick){
		btns = new RadioButton[showCount];
		for (int i = 0; i < showCount; i++) {
			RadioButton rb = new RadioButton(context);
			rb.setBackgroundResource(res);
			rb.setWidth(width);
			rb.setHeight(height);
			rb.setLayoutParams(lp);
			rb.setEnabled(isClick);
			// The transparent button drawable hides the standard radio circle, leaving the
			// background resource as the only visible part of each dot.
			rb.setButtonDrawable(android.R.color.transparent);
			btns[i] = rb;
			group.addView(rb);
		}
	}
}

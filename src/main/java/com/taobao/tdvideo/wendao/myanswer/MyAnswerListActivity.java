/*
 * Shows the user's questions in two swipeable tabs, unanswered first and answered second, each
 * backed by its own fragment inside a ViewPager. onCreate does not run its body directly; it hands
 * a closure to PermissionAspect's around advice, which calls onCreate_aroundBody0 to inflate the
 * layout, build the fragments and attach the adapter. initMagicIndicator then builds a tab strip
 * from mDataList and binds it to the same pager, so the strip and the pager stay in step. Tab
 * order in CHANNELS must match fragment order in fragmentList, because a tab index is used as the
 * pager index.
 */
package com.taobao.tdvideo.wendao.myanswer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.activity.BaseActivity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MyAnswerListActivity extends BaseActivity {

    /**
     * Static join-point description for onCreate, filled once in ajc$preClinit and used by every
     * onCreate call to build its JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Instance initializers run after the class's static init, so CHANNELS is already set here
     * even though it is declared below.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private List<Fragment> fragmentList;
    private RepliedAnswerFragment repliedAnswerFragment;
    private UnRepliedAnswerFragment unRepliedAnswerFragment;
    private ViewPager mViewPager;
    /**
     * Tab titles: index 0 is the unanswered tab and index 1 the answered tab.
     */
    private static final String[] CHANNELS = new String[]{"未回答", "已回答"};

    static {
        ajc$preClinit();
    }

    /**
     * Called from the static block so ajc$tjp_0 exists before any instance's onCreate runs.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("MyAnswerListActivity.java", MyAnswerListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.wendao.myanswer.MyAnswerListActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 50);
    }

    /**
     * Opens this screen with no extras; a non-Activity context would need FLAG_ACTIVITY_NEW_TASK,
     * which is not added here.
     */
    public static void start(Context context){
        Intent starter = new Intent(context,MyAnswerListActivity.class);
        context.startActivity(starter);
    }

    /**
     * Static because the closure calls it with the activity as an argument, so every field is
     * reached through activity rather than this.
     */
    static final void onCreate_aroundBody0(final MyAnswerListActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        // Must run before setContentView, as the framework requires super.onCreate first in an
        // activity's onCreate.
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_reflyquest);
        activity.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_BACK);
                activity.finish();
            }
        });
        activity.fragmentList = new ArrayList<>();
        activity.repliedAnswerFragment = new RepliedAnswerFragment();
        activity.unRepliedAnswerFragment = new UnRepliedAnswerFragment();
        // Unanswered is added first so list index 0 lines up with CHANNELS index 0 and the first
        // tab.
        activity.fragmentList.add(activity.unRepliedAnswerFragment);
        activity.fragmentList.add(activity.repliedAnswerFragment);
        // Uses the support FragmentManager, which keeps the fragments across page swipes.
        MyFragmentpagerAdapter mMyFragmentpagerAdapter = new MyFragmentpagerAdapter(activity.getSupportFragmentManager(), activity.fragmentList);
        activity.mViewPager =(ViewPager) activity.findViewById(R.id.rq_view_pager);
        activity.mViewPager.setAdapter(mMyFragmentpagerAdapter);
        // Must come after mViewPager is assigned, since the indicator binds to it and its tab
        // clicks call setCurrentItem on it.
        activity.initMagicIndicator();
    }

    // The body runs through PermissionAspect's around advice.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Captures this as both this and target plus the bundle, so the advice can see which
            // activity is being created.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // State order must match the casts in MyAnswerListActivity$AjcClosure1.run: activity,
            // bundle, join point.
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.aroundActivityOnCreate(new MyAnswerListActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, including checked ones, instead of
            // wrapping it.
            throw rethrow$(throwable);
        }
    }

    @Override
    protected String fixPageName() {
        return "page_answer";
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check only guards the count; with CHANNELS this is always 2.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The clip title is wrapped in a badge container, which allows a badge to be shown
                // on the tab later.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mDataList.get(index));
                // Orange text that switches to white where the selection covers it, so it stays
                // readable over the orange indicator.
                clipPagerTitleView.setTextColor(Color.parseColor("#FFFF6C00"));
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches the pager to this tab, then records an analytics event chosen
                        // by the tab index.
                        mViewPager.setCurrentItem(index);
                        if (index==0){
                            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_YI_HUI_DA);
                        }else if (index==1){
                            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_WEI_HUI_DA);
                        }
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line height is the dimension minus a 1dp border on top and bottom; for a
                // 30px dimension and 3px per dp, 30 - 2*3 gives a 24px line, offset 3px from the
                // bottom.
                float mIndicatorHeight = context.getResources().getDimension(R.dimen.myindicator_size);
                float mIndicatorBorderWidth = UIUtil.dip2px(context, 1.0);
                indicator.setLineHeight(mIndicatorHeight - 2 * mIndicatorBorderWidth);
                indicator.setRoundRadius(UIUtil.dip2px(context, 4.0));
                indicator.setYOffset(mIndicatorBorderWidth);
                indicator.setColors(Color.parseColor("#ff6c00"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links pager scrolling and tab selection both ways, so swiping moves the indicator and
        // clicking moves the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The static body cannot use super, so this instance method forwards to BaseActivity.onCreate
     * for it.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

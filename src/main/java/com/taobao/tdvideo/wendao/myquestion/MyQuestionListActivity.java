/*
 * Hosts the user's questions screen. onCreate wires the back button and places a single
 * RepliedQuestionFragment in a ViewPager through MyFragmentpagerAdapter. The tab indicator is
 * hidden and a plain title is shown instead; initMagicIndicator builds a two-tab indicator from
 * CHANNELS bound to the same pager. When a QuestionCompletedEvent for MYQUESTIONLIST arrives on
 * the main thread, the replied fragment reloads from its loading state. EventBus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.taobao.tdvideo.wendao.myquestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.activity.BaseActivity;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.wendao.event.QuestionCompletedEvent;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyQuestionListActivity extends BaseActivity {
    private ViewPager mViewPager;
    /**
     * Held so that event handling reaches the fragment that is actually attached, including one
     * the FragmentManager restored.
     */
    private RepliedQuestionFragment haveReplyAndQuestFragment;
    private List<Fragment> fragmentList;

    private static final String[] CHANNELS = new String[] { "已回答", "未回答" };
    /**
     * Tab titles for the indicator. Its size sets the navigator's tab count.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);

    public static void start(Context context) {
        Intent intent = new Intent(context, MyQuestionListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus does not keep a destroyed activity as a
        // subscriber.
        EventBus.getDefault().register(this);
        final MyQuestionListActivity activity=this;
        setContentView(R.layout.activity_reflyquest);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.finish();
            }
        });

        // The plain title is shown and the tab indicator is hidden, so only one page is reachable.
        activity.findViewById(R.id.text_myquest).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.magic_indicator).setVisibility(View.GONE);

        fragmentList = new ArrayList<>();
        haveReplyAndQuestFragment = null;
        // After recreation, the FragmentManager has already restored the old fragment. Reusing it
        // instead of creating a new one keeps the pager and the event handler pointing at the
        // attached instance.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof RepliedQuestionFragment) {
                    haveReplyAndQuestFragment = (RepliedQuestionFragment) fragment;
                    break;
                }
            }
        }
        if (haveReplyAndQuestFragment == null) {
            haveReplyAndQuestFragment = new RepliedQuestionFragment();
        }
        fragmentList.add(haveReplyAndQuestFragment);

        final MyFragmentpagerAdapter fragmentPagerAdapter =
                new MyFragmentpagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager = (ViewPager) findViewById(R.id.rq_view_pager);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Page 0 is the only entry in fragmentList.
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String fixPageName() {
        return "page_ask";
    }

    /**
     * Builds one clip-title tab per mDataList entry; each tab switches the pager and logs a
     * control click. It adds a line indicator and binds the navigator to mViewPager so it follows
     * page swipes. mViewPager must be set before this method runs.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mDataList.get(position));
                clipPagerTitleView.setTextColor(Color.parseColor("#FFFF6C00"));
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(position);
                        // Positions 0 and 1 log different control names. Any other position only
                        // switches the page.
                        if (position == 0) {
                            Analytics.trackControlClick("page_ask", "button-yihuida");
                        } else if (position == 1) {
                            Analytics.trackControlClick("page_ask", "button-weihuida");
                        }
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line fills the indicator height minus 1dp on each side. For example, a 30px
                // dimension with 1dp = 3px gives a 24px line offset by 3px.
                final float spaceHeight = context.getResources().getDimension(R.dimen.myindicator_size);
                float yOffset = UIUtil.dip2px(context, 1.0);
                indicator.setLineHeight(spaceHeight - 2.0f * yOffset);
                indicator.setRoundRadius(UIUtil.dip2px(context, 4.0));
                indicator.setYOffset(yOffset);
                indicator.setColors(Color.parseColor("#ff6c00"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuestionCompletedEvent event) {
        // Reloads only for the MYQUESTIONLIST value, compared by identity, and only once the
        // fragment exists.
        if (QuestionCompletedEvent.MYQUESTIONLIST == event
                && haveReplyAndQuestFragment != null) {
            haveReplyAndQuestFragment.loadDataStart();
        }
    }
}

/*
 * Hosts the Q&A screen: a ViewPager with two pages, answered first and unanswered second, and a
 * tab strip that mirrors them. onCreate builds both fragments into one list, hands it to the pager
 * adapter, and then binds the indicator to the pager. The activity also catches the no-data events
 * and forwards each to the matching fragment's empty mask. When a started activity returns result
 * code 200, it issues a new list request.
 */
package com.taobao.tdvideo.main.user.wenda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.main.user.wenda.event.ContentEvent;
import com.taobao.tdvideo.main.user.wenda.viewmodel.ReplyAndQuestListViewModel;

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

//问答activity
public class ReflyAndQuestActivity extends BaseActivity {



    /**
     * Held in fields so onInterceptEvent can reach each tab's empty mask.
     */
    private UnReplyAndQuestFragment unReplyAndQuestFragment;  //未回答模块
    private HaveReplyAndQuestFragment haveReplyAndQuestFragment; //已回答模块

    private List<Fragment> fragmentList; //fragment集合

    private ViewPager mViewPager;

    /**
     * Title order must match fragmentList: index 0 is answered and index 1 is unanswered, and the
     * click handler's analytics assume the same indices.
     */
    private static final String[] CHANNELS = new String[] { "已回答", "未回答"};
    private List<String> mDataList = Arrays.asList(CHANNELS);



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reflyquest);


        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //点击事件
                finish();
            }
        });

        fragmentList = new ArrayList<>();
        haveReplyAndQuestFragment = new HaveReplyAndQuestFragment();
        unReplyAndQuestFragment = new UnReplyAndQuestFragment();
        // The order of adding sets the page positions, with answered first.
        fragmentList.add(haveReplyAndQuestFragment);
        fragmentList.add(unReplyAndQuestFragment);

        MyFragmentpagerAdapter fmAdapter = new MyFragmentpagerAdapter(getSupportFragmentManager(),fragmentList);  //填入两个fragment
        mViewPager = (ViewPager) findViewById(R.id.rq_view_pager);
        mViewPager.setAdapter(fmAdapter);


        // Called after the pager has its adapter, because the indicator is bound to this pager at
        // the end of the method.
        initMagicIndicator();

    }



    private void initMagicIndicator() {

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the title list, not the fragment list, so the two must
                // stay the same length.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // The clip title is wrapped in a badge title view, and the navigator receives the
                // wrapper.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mDataList.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#666666"));


                // Text is drawn grey, and white where the moving indicator covers it.
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changing the page also moves the indicator through the ViewPagerHelper
                        // binding.
                        mViewPager.setCurrentItem(index);

                        if ( index == 0 ){
                            Analytics.event("page_ask", "button-yihuida");
                        } else if ( index == 1){
                            Analytics.event("page_ask", "button-weihuida");
                        }

                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator      indicator = new LinePagerIndicator(context);
                float navigatorHeight = context.getResources().getDimension(R.dimen.myindicator_size);
                float borderWidth     = UIUtil.dip2px(context, 1);
                // The line fills the navigator height minus a one-dp border at the top and bottom.
                // For example, a 30px navigator at density 2 gives a 2px border, a 26px line, a
                // 13px radius and a 2px offset.
                float lineHeight      = navigatorHeight - 2 * borderWidth;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(borderWidth);
                indicator.setColors(Color.parseColor("#ff6c00"));

                return indicator;
            }


        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object object) {
        boolean res = true;
        // Event ANWSERED_NO_DATA shows the empty mask on the answered tab, and UNANWSER_NO_DATA
        // shows it on the unanswered tab. Both return true; other ids go to the base class.
        if (eventId == ContentEvent.ANWSERED_NO_DATA){
               // Only shows the mask; the answered fragment hides it again when a non-null list
               // arrives.
               haveReplyAndQuestFragment.setNoDataView(true);
        }else if (eventId == ContentEvent.UNANWSER_NO_DATA){
               unReplyAndQuestFragment.setNoDataView(true);
        }else {
            res =  super.onInterceptEvent(eventId, object);
        }
        return res;
    }



    public void onEvent(){


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted, and only result code 200 triggers a request. The question
        // screen started from the answered tab's mask with request code 1643 also reports back
        // here, because it is started through this activity.
        if (resultCode == 200){

            // A separate view model bound to this activity sends the request, with 0 as the second
            // argument where the fragment passes 1; the fragments' own view models are not used.
            ReplyAndQuestListViewModel viewModel = new ReplyAndQuestListViewModel(this, this);
            viewModel.request(false, 0);
        }
    }
}

/*
 * Hosts the app's five-tab main screen. onCreate records a launch start time, stores the screen
 * size on the application and creates the five tab fragments in a fixed order. It shows the first
 * fragment and wires the radio group so that checking a button calls creat. creat maps the button
 * id to a fragment index, and switchContent hides the current fragment and then adds or shows the
 * target. It also registers an Agoo message observer, which onDestroy removes, and opens http(s)
 * URLs from the launching or a new intent as a hybrid page through the resource locator. onResume
 * reports the launch time once, and two back presses within 1.5 seconds are needed to finish.
 */
package com.taobao.tdvideo.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.msgassistant.manager.AgooMsgManager;
import com.alibaba.android.msgassistant.model.AgooMessage;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.TDVideoApplication;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.main.search.TDSearchHomeFragment;
import com.taobao.tdvideo.main.user.UserFragment;
import com.taobao.tdvideo.ui.widget.CustomRadioGroup;
import com.taobao.tdvideo.ui.widget.FragmentTabHost;
import com.taobao.tdvideo.webview.TDWVWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private FragmentManager mFragmentManager;
    private AgooMsgObserver mAgooMsgObserver;
    /**
     * Holds 0 before onCreate, the start timestamp until the first onResume, and -1 once the
     * launch time has been reported.
     */
    private long launchTime;
    private Class[] mFragmentArray = {
            TDHomePageViewFragment.class, TDWVWebViewFragment.class,TDWenDaoFragment.class,TDSearchHomeFragment.class,UserFragment.class
    };

    /**
     * Parallel to mTabItemIcon by index; getTabItemView reads one entry from each.
     */
    private String[] mTabItemText = {
            "首页", "图文","问到","课程分类","我的"
    };

    //tab图标
    private int[] mTabItemIcon = {
            R.drawable.tab_indicator_home, R.drawable.tab_indicator_news,
            R.drawable.tab_indicator_wendao,R.drawable.tab_indicator_class,
            R.drawable.tab_indicator_user
    };

    private FragmentTabHost mFragmentTabHost;
    private int mCurrentTabId = 0;
    private Toast mExistToast;
    /**
     * Starts at 0, so the first back press is always far past the window and only shows the toast.
     */
    private long lastBackPressTime;
    private FragmentTransaction transaction;
    /**
     * The fragment currently shown; switchContent hides it, and permission results are forwarded
     * to it.
     */
    private Fragment mContent;

    private CustomRadioGroup radioGroup;
    private RadioButton firstPage;
    private RadioButton tuWenPage;
    private RadioButton wendaoPage;
    private RadioButton coursePage;
    private RadioButton myInfoPage;
    /**
     * The order must match the indexes in creat: 0 home, 1 web view, 2 wendao, 3 search home, 4
     * user.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The time is taken before super.onCreate, so the base activity's setup counts toward the
        // reported launch time.
        if(launchTime==0){
            launchTime = System.currentTimeMillis();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        TDVideoApplication app=(TDVideoApplication)getApplication();
        // The display size in pixels is stored on the application object for other code to read.
        app.screenWidth=width;
        app.screenHeight=height;

        Intent intent = getIntent();

        fragments.add(new TDHomePageViewFragment());
        fragments.add(new TDWVWebViewFragment());
        fragments.add(new TDWenDaoFragment());
        fragments.add(new TDSearchHomeFragment());
        fragments.add(new UserFragment());
        mFragmentManager = getSupportFragmentManager();
        transaction = mFragmentManager.beginTransaction();


        radioGroup = (CustomRadioGroup) findViewById(R.id.radioGroup);
        firstPage = (RadioButton) findViewById(R.id.first_page);
        tuWenPage = (RadioButton) findViewById(R.id.tuwen_btn);
        wendaoPage = (RadioButton)findViewById(R.id.wendao_btn);
        coursePage = (RadioButton) findViewById(R.id.course_btn);
        myInfoPage = (RadioButton) findViewById(R.id.my_btn);

        // The home fragment is added and set as mContent before the listener is attached, so
        // switchContent always has a fragment to hide.
        setDefaultFragment(fragments.get(0));

        radioGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
                creat(checkedId);
            }
        });

        // If this check reaches the listener, creat asks for fragment 0, which switchContent skips
        // because it is already mContent.
        firstPage.setChecked(true);

        mAgooMsgObserver = new AgooMsgObserver();
        AgooMsgManager.getInstance().addMsgArrivedObserver(mAgooMsgObserver);

        // getDataString may return null; handleResourceLocator treats null or empty as nothing to
        // open.
        String url = intent.getDataString();
        handleResourceLocator(url);
    }
    public void creat(int position){
        switch (position) {
            case R.id.first_page:

                switchContent(fragments.get(0));

                break;
            case R.id.tuwen_btn:

                switchContent(fragments.get(1));
                break;
            case R.id.wendao_btn:

                switchContent(fragments.get(2));

                // Only the wendao and me tabs update the analytics page name.
                Analytics.updatePageName(this,"page_wendao");
                break;
            case R.id.course_btn:

                switchContent(fragments.get(3));

                break;
            case R.id.my_btn:

                switchContent(fragments.get(4));

                Analytics.updatePageName(this,"page_me");
                break;
        }

    }
    public void setDefaultFragment(Fragment fragment) {
        transaction =  mFragmentManager.beginTransaction();
        transaction.add(R.id.tab_real_content_fly, fragment).commit();
        mContent = fragment;
    }
    public void switchContent(Fragment to) {
        // Choosing the tab already shown does nothing, so no empty transaction is committed.
        if (mContent != to) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // A fragment is added on its first visit and only shown afterwards; hidden fragments
            // stay added and keep their state.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.tab_real_content_fly, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            mContent = to;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result goes only to the fragment visible at callback time.
        mContent.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs the same URL handling as onCreate, for intents delivered to the already running
        // activity.
        String url = intent.getDataString();
        handleResourceLocator(url);
    }

    private void handleResourceLocator(String url) {
        // Any string starting with "http" passes, which includes https URLs.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showLeft", true);
            // The incoming URL is appended as is to the hybrid page address as param1.
            String uri = "tdvideo://page.td/page/openHybrid?param1=" + url;
            IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
            // The locator service is fetched by name; when the result is unsuccessful, nothing is
            // opened and no error is shown.
            LocateResult lr = locator.locateResource(uri, false, null);
            if (lr.success) {
                // showLeft=true goes along as an extra to the located activity.
                lr.intent.putExtras(bundle);
                this.startActivity(lr.intent);
            }
        }
    }

    private View getTabItemView(int index) {
        View view = View.inflate(this, R.layout.activity_main_tab_item, null);

        TextView textView = (TextView) view.findViewById(R.id.tab_item_tv);
        textView.setText(mTabItemText[index]);

        ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_icon);
        imageView.setImageResource(mTabItemIcon[index]);

        return view;
    }

    //后退一次提示“退出”，第二次退出app
    @Override
    public void onBackPressed() {
        exit();
    }

    private void exit() {
        // Cancelling the previous toast keeps rapid presses from stacking toasts.
        if (mExistToast != null) {
            mExistToast.cancel();
        }
        // For example, a press at 10000 ms shows the toast and stores 10000; a press at 11200 ms
        // (1200 < 1500) finishes; a press at 12000 ms (2000) would show the toast again and
        // restart the window.
        if (System.currentTimeMillis() - lastBackPressTime < 1500) {
            finish();
        } else {
            mExistToast = Toast.makeText(this, getResources().getString(R.string.toast_exit), Toast.LENGTH_SHORT);
            mExistToast.show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object arg1) {
        return super.onInterceptEvent(eventId, arg1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the message manager from calling into a destroyed activity.
        AgooMsgManager.getInstance().removeMsgArrivedObserver(mAgooMsgObserver);
    }

    @Override
    protected void onResume() {
        // For example, onCreate at 1000 ms and onResume at 1800 ms commits 800; the value then
        // becomes -1, so later resumes skip the report.
        if(launchTime>=0) {
            launchTime = System.currentTimeMillis() - launchTime;
            AppMonitor.Stat.commit("Page_Main", "launch_time", launchTime);
            launchTime = -1;
        }
        super.onResume();
    }

    private class AgooMsgObserver implements AgooMsgManager.IMsgArrivedObserver {
        @Override
        public void msgArrived(AgooMessage agooMessage) {
            // Messages without extMaps are ignored; otherwise the toast text depends only on
            // whether a "detail" key is present.
            if (agooMessage.extMaps != null) {
                if (agooMessage.extMaps.containsKey("detail")) {
                    Toast.makeText(MainActivity.this, "this message is one message", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "this message is not one message", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


}

/*
 * Hosts the answerer profile screen: a bar with back and share buttons above an
 * AnswererProfileFragment that loads the data. onCreate runs its body through PermissionAspect's
 * around advice. The body registers with EventBus, wires the buttons, adds the fragment, and reads
 * and watches the share host in Orange config. When the fragment's request posts an
 * AnswererProfileResult, onEvent stores it, and the share click builds its message from that
 * model. onDestroy removes both registrations.
 */
package com.taobao.tdvideo.wendao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.mine.model.LecturerType;
import com.taobao.tdvideo.ui.share.ShareModel;
import com.taobao.tdvideo.ui.share.ShareUtil;
import com.taobao.tdvideo.wendao.model.AnswererProfileResult;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswererProfileActivity extends TDBaseActivity implements View.OnClickListener {

    /**
     * Only the uid extra is set here. The encrypt extra that onCreate falls back to is not.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, AnswererProfileActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private AnswererProfileResult model;
    private TextView lectureName;
    private String lectureStr = "";
    private String orangeShareUrlConfig;
    private OrangeConfigListenerV1 orangeConfigListener;

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join point part that describes onCreate. The static initializer calls
     * this, so ajc$tjp_0 is ready before any onCreate.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("AnswererProfileActivity.java", AnswererProfileActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.wendao.AnswererProfileActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 52);
    }

    static final void onCreate_aroundBody0(AnswererProfileActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_answerer_profile);
        EventBus.getDefault().register(activity);
        activity.findViewById(R.id.back_button).setOnClickListener(activity);
        activity.findViewById(R.id.profile_share).setOnClickListener(activity);
        activity.lectureName = (TextView) activity.findViewById(R.id.title_name);
        // If the uid extra is empty or missing, the encrypt extra is used instead. The fragment
        // decides from the value's format which request parameter to send.
        String uid = TextUtils.isEmpty(activity.getIntent().getStringExtra("uid")) ? activity.getIntent().getStringExtra("encrypt") : activity.getIntent().getStringExtra("uid");
        // commitAllowingStateLoss lets the transaction run even after state was saved, but the
        // change can be lost if the activity is restored from that state.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, AnswererProfileFragment.newInstance(uid)).commitAllowingStateLoss();
        activity.getOrangeConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Packs this, the bundle and the join point into a closure and hands it to
            // PermissionAspect, which decides when the body runs. Any Throwable is rethrown
            // unchanged through rethrow$.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.aroundActivityOnCreate(new AnswererProfileActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Reads the value once, then re-reads it on every update. The listener is kept in a field so
     * onDestroy can unregister the same instance.
     */
    private void getOrangeConfig() {
        preformOrangeConfig();
        orangeConfigListener = new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String s, boolean b) {
                preformOrangeConfig();
            }
        };
        OrangeConfig.getInstance().registerListener(new String[]{"APP_Configure"}, orangeConfigListener);
    }

    private void preformOrangeConfig() {
        Map<String, String> config = OrangeConfig.getInstance().getConfigs("APP_Configure");
        if (config != null) {
            // If the namespace exists but lacks ShareUrlNewHost, the field becomes null, and the
            // share click then falls back to its default host.
            orangeShareUrlConfig = config.get("ShareUrlNewHost");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(AnswererProfileActivity.this);
        if (orangeConfigListener != null) {
            OrangeConfig.getInstance().unregisterListener(new String[]{"APP_Configure"}, orangeConfigListener);
            orangeConfigListener = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.profile_share:
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_PROFILE_SHARE);
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_PROFILE_SHARE_);
                ShareModel shareInfo = new ShareModel();
                // model is set only by onEvent, which is also what makes this button visible. The
                // share title is the lecturer type name, the category with its expert suffix, and
                // then the lecturer name.
                shareInfo.title = lectureStr + model.getLecturer().getCourseCategories() + "领域专家" + " @" + model.getLecturer().getName();
                shareInfo.text = model.getLecturer().getIntroduction();
                shareInfo.imageUrl = model.getLecturer().getPhoto();
                if (orangeShareUrlConfig == null) {
                    orangeShareUrlConfig = "https://share.example/";
                }
                StringBuffer sb = new StringBuffer();
                if (orangeShareUrlConfig != null) {
                    sb.append(orangeShareUrlConfig);
                if (SPHelper.getDefaultInt("env_index_key") == 2){
                    sb.append("/tms-coreserver");
                }
                }
                sb.append("/markets/daxue/wendao-lecturer-share" + "?wh_ttid=phone&encrypt=" + model.getLecturer().getEncrypt());
                shareInfo.link = sb.toString();
                if (shareInfo != null) {
                    ShareUtil.show(this, shareInfo);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnswererProfileResult model) {
        if (model != null) {
            this.model = model;
            lectureStr = LecturerType.valueOfCode(model.getLecturer().getLecturerType());
            lectureName.setText(model.getLecturer().getName());
            findViewById(R.id.profile_share).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String fixPageName() {
        return "page_dazhuprofile";
    }

    /**
     * Casting to an inferred type parameter lets any checked Throwable leave onCreate undeclared
     * and unwrapped. The return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static body reach TDBaseActivity.onCreate, which super syntax cannot do from a
     * static method.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}

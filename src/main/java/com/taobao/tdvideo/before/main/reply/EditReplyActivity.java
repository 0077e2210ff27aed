/*
 * Screen for writing a reply to a question. onCreate hands its real body, onCreate_aroundBody0, to
 * PermissionAspect wrapped in EditReplyActivity$AjcClosure1. That body lays out the data-bound
 * view, sets up the answer input and binds the question passed in the intent. When
 * onInterceptEvent receives event 1930, the activity shows a toast, returns result 1002 with
 * submit_callback set, and finishes; ReplyActivity uses that result to reload its data.
 */
package com.taobao.tdvideo.before.main.reply;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.Toast;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.activity.BaseActivity;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.before.main.reply.viewmodel.EditReplyViewModel;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.ui.widget.QuestNumEditText;
import com.taobao.tdvideo.databinding.ActivityHuidaBinding;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EditReplyActivity extends BaseActivity {
    /**
     * Static join point describing onCreate's execution. ajc$preClinit builds it once at class
     * initialisation, and each onCreate call uses it to make the runtime join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private EditReplyViewModel viewModel;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("EditReplyActivity.java", EditReplyActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.before.main.reply.EditReplyActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 28);
    }

    /**
     * Real onCreate body, run from the closure. BaseActivity.onCreate must run first, and the
     * content view must be set before findViewById can find the input. When the question extra is
     * missing, the view model gets no question.
     */
    static final void onCreate_aroundBody0(EditReplyActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
        Analytics.updatePageName(activity, "page_huida");
        ReplyInfo.ReplyQuestion question = (ReplyInfo.ReplyQuestion) activity.getIntent().getSerializableExtra("question");
        ActivityHuidaBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_huida);
        activity.viewModel = new EditReplyViewModel(activity, activity);
        binding.setVariable(2, activity.viewModel);
        QuestNumEditText view = (QuestNumEditText) activity.findViewById(R.id.huida_view);
        // Answer input limited to 2000 characters, 200dp tall converted to pixels for this
        // activity, with its character counter hidden.
        view.setEtHint("请输入您的回答")
                .setLength(2000)
                .setEtHeight(Utils.dpToPx(activity, 200))
                .setType("Percentage")
                .hideCountText()
                .show();

        activity.viewModel.bindInputView(view);
        if (question != null) {
            activity.viewModel.bindQuestion(question);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs through the permission aspect's around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.a(new EditReplyActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public boolean onInterceptEvent(int eventType, final Object o) {
        // Event 1930 is consumed here and the method returns true. ReplyActivity.onActivityResult
        // checks for result 1002 with submit_callback=true before it reloads.
        if (eventType == 1930){
            Toast.makeText(EditReplyActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
            Intent i =new Intent();
            i.putExtra("submit_callback", true);
            EditReplyActivity.this.setResult(1002, i);
            EditReplyActivity.this.finish();
        } else {
            return super.onInterceptEvent(eventType, o);
        }
        return true;
    }

    /**
     * Throws any Throwable, checked ones included, without declaring it. The RuntimeException
     * return type only lets callers write throw rethrow$(...); the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

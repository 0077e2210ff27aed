/*
 * Precomputed EventBus subscriber index that tells EventBus, for each listed activity or fragment
 * class, which methods take which event types, so those classes need not be scanned for subscriber
 * methods. A static map is filled once while the class initializes and is only read afterwards
 * through getSubscriberInfo. Every entry delivers its events on the main thread. Each entry must
 * match a real method with that name taking exactly that event type, so renaming a handler or
 * changing its parameter means updating the matching line here.
 */
package org.greenrobot.eventbusperf;

import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;

import com.taobao.tdvideo.before.main.reply.ReplyActivity;
import com.taobao.tdvideo.before.main.reply.event.ReplyBarEvent;
import com.taobao.tdvideo.before.main.user.UserFragment;
import com.taobao.tdvideo.before.main.user.event.LoginModel;
import com.taobao.tdvideo.before.main.user.setting.LogoutEventModel;
import com.taobao.tdvideo.before.myclass.ClassDetailActivity;
import com.taobao.tdvideo.before.myclass.model.ProgressEventModel;
import com.taobao.tdvideo.before.mycourse.MyCourseDownloadFragment;
import com.taobao.tdvideo.before.mycourse.event.EditModeEvent;
import com.taobao.tdvideo.before.webview.event.WebConfigEvent;
import com.taobao.tdvideo.before.webview.hybrid.HybridActivity;
import com.taobao.tdvideo.core.external.model.WeexEvent;
import com.taobao.tdvideo.home.MainActivity;
import com.taobao.tdvideo.home.TDWenDaoFragment;
import com.taobao.tdvideo.ma.TargetPageEvent;
import com.taobao.tdvideo.mine.AttentionFragment;
import com.taobao.tdvideo.mine.model.AttentionDeleteEvent;
import com.taobao.tdvideo.weex.PageWeexActivity;
import com.taobao.tdvideo.weex.PageWeexFragment;
import com.taobao.tdvideo.weex.module.RefreshModel;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.AnswererProfileFragment;
import com.taobao.tdvideo.wendao.FeaturedQuestionsAnswersFragment;
import com.taobao.tdvideo.wendao.event.MagicSelectEvent;
import com.taobao.tdvideo.wendao.event.MainEvent;
import com.taobao.tdvideo.wendao.event.QuestionCompletedEvent;
import com.taobao.tdvideo.wendao.model.AnswererProfileResult;
import com.taobao.tdvideo.wendao.model.DownShelfEventModel;
import com.taobao.tdvideo.wendao.myquestion.MyQuestionListActivity;
import com.taobao.tdvideo.wendao.question.EditQuestionDetailActivity;
import com.taobao.tdvideo.wendao.question.QuestionActivity;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;
import com.taobao.tdvideo.wendao.question.ReeditQuestionDetailActivity;
import com.taobao.tdvideo.wendao.question.model.OpenImagePreviewEvent;
import com.taobao.tdvideo.wendao.question.model.OpenLectureEvent;
import com.taobao.tdvideo.wendao.question.model.RefreshHeaderEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
  /**
   * Keyed by the exact subscriber class; Class objects compare by identity, so a subclass or
   * superclass of a listed class does not match its entry.
   */
  private static final Map<Class<?>, SubscriberInfo> subscriberInfoMap = new HashMap<Class<?>, SubscriberInfo>();
  
  static {
    // Each SubscriberMethodInfo pairs a method name with one event type; a class may list the same
    // name several times, as onEvent here, because the parameter type tells the overloads apart.
    addSubscriberInfo(new SimpleSubscriberInfo(UserFragment.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", LoginModel.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEvent", LogoutEventModel.class, ThreadMode.MAIN) }));
    // Like QuestionActivity and EditQuestionDetailActivity, this takes BaseResultEvent through
    // handleResultEvent, so each registered instance of all three receives every BaseResultEvent
    // posted.
    addSubscriberInfo(new SimpleSubscriberInfo(ReeditQuestionDetailActivity.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("handleResultEvent", BaseResultEvent.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(AttentionFragment.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onDeleteEvent", AttentionDeleteEvent.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(QuestionActivity.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("handleResultEvent", BaseResultEvent.class, ThreadMode.MAIN) }));
    // LoginModel is also handled by both UserFragment classes, QuestionDetailActivity and
    // PageWeexFragment, so one posted LoginModel reaches each registered instance of all five.
    addSubscriberInfo(new SimpleSubscriberInfo(AnswererProfileFragment.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", LoginModel.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(FeaturedQuestionsAnswersFragment.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("questionDownShelf", DownShelfEventModel.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(AnswererProfileActivity.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", AnswererProfileResult.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(EditQuestionDetailActivity.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("handleResultEvent", BaseResultEvent.class, ThreadMode.MAIN) }));
    // Four handlers in one entry: all are registered together when a QuestionDetailActivity
    // registers, and each receives only its own event type.
    addSubscriberInfo(new SimpleSubscriberInfo(QuestionDetailActivity.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onPerviewImageEvent", OpenImagePreviewEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onLectureLayoutEvent", OpenLectureEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEvent", LoginModel.class, ThreadMode.MAIN), new SubscriberMethodInfo("refreshStickyHeaderEvent", RefreshHeaderEvent.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(ClassDetailActivity.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", ProgressEventModel.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(MyCourseDownloadFragment.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", EditModeEvent.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(ReplyActivity.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", ReplyBarEvent.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(MyQuestionListActivity.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", QuestionCompletedEvent.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(TDWenDaoFragment.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", MagicSelectEvent.class, ThreadMode.MAIN) }));
    // The third onEvent overload takes WeexEvent, alongside the same login and logout events both
    // UserFragment entries handle.
    addSubscriberInfo(new SimpleSubscriberInfo(PageWeexFragment.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", LoginModel.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEvent", LogoutEventModel.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEvent", WeexEvent.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(PageWeexActivity.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", RefreshModel.class, ThreadMode.MAIN) }));
    addSubscriberInfo(new SimpleSubscriberInfo(HybridActivity.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", WebConfigEvent.class, ThreadMode.MAIN) }));
    // MainActivity overloads onEvent for MainEvent and TargetPageEvent, both delivered on the main
    // thread.
    addSubscriberInfo(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", MainEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEvent", TargetPageEvent.class, ThreadMode.MAIN) }));
    // A different class from the UserFragment imported above, written out in full because the
    // simple names clash; as a separate map key it keeps that entry intact.
    addSubscriberInfo(new SimpleSubscriberInfo(com.taobao.tdvideo.home.UserFragment.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo("onEvent", LoginModel.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEvent", LogoutEventModel.class, ThreadMode.MAIN) }));
  }
  
  private static void addSubscriberInfo(SubscriberInfo info) {
    // put replaces any earlier info for the same class, so a second entry for one class would
    // silently overwrite the first.
    subscriberInfoMap.put(info.getSubscriberClass(), info);
  }
  
  @Override
  public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
    // A null result means the class is not indexed; EventBus then finds that class's subscriber
    // methods by reflection instead.
    SubscriberInfo info = subscriberInfoMap.get(subscriberClass);
    return (info != null) ? info : null;
  }
}

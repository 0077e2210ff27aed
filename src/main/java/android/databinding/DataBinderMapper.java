/*
 * Turns Android data binding lookups into concrete binding objects for this app's layouts.
 * getLayoutId maps a root view tag such as "layout/fragment_home_0" to the layout's resource id.
 * getDataBinder then uses that id to pick the binding class whose static bind wraps the already
 * inflated view with the given component. convertBrIdToString maps a numeric binding variable id
 * back to its name through a fixed key array. The only shared state is that static array, so the
 * methods need no particular call order. Unknown input gives 0 from getLayoutId and null from the
 * other methods.
 */
package android.databinding;

import android.view.View;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.databinding.ActionbarDefaultBinding;
import com.taobao.tdvideo.databinding.ActivityHuidaBinding;
import com.taobao.tdvideo.databinding.ActivityHybridBinding;
import com.taobao.tdvideo.databinding.ActivityQuestBinding;
import com.taobao.tdvideo.databinding.ActivitySettingBinding;
import com.taobao.tdvideo.databinding.ActivitySplashBinding;
import com.taobao.tdvideo.databinding.FragmentDetailAnwseredBinding;
import com.taobao.tdvideo.databinding.FragmentDetailUnanwserBinding;
import com.taobao.tdvideo.databinding.FragmentUserBinding;
import com.taobao.tdvideo.databinding.ListItemMyCourseBinding;
import com.taobao.tdvideo.databinding.ListReplyandquestItem2Binding;
import com.taobao.tdvideo.ui.databinding.FragmentWindvaneContainerBinding;
import com.taobao.tdvideo.databinding.ListReplyandquestItemBinding;
import com.taobao.tdvideo.databinding.ListItemChoosepeopleBinding;
import com.taobao.tdvideo.databinding.ActivityClassdetailBinding;
import com.taobao.tdvideo.databinding.ActivityQadetailBinding;
import com.taobao.tdvideo.databinding.ActivitySpecialBinding;
import com.taobao.tdvideo.databinding.FragmentCourseBinding;
import com.taobao.tdvideo.databinding.FragmentCourseSearchBinding;
import com.taobao.tdvideo.databinding.FragmentHomeBinding;
import com.taobao.tdvideo.databinding.ItemRepliedAnswerBinding;
import com.taobao.tdvideo.databinding.ItemUnrepliedAnswerBinding;
import com.taobao.tdvideo.databinding.ListClassdetailHeadBinding;
import com.taobao.tdvideo.databinding.ListClassdetailitemBinding;
import com.taobao.tdvideo.databinding.ListItemClassdetailBinding;
import com.taobao.tdvideo.databinding.ListItemCourseBinding;
import com.taobao.tdvideo.databinding.ListItemHomeCourseBinding;
import com.taobao.tdvideo.databinding.ListItemHomeNewsHorizatalBinding;
import com.taobao.tdvideo.databinding.ListItemHomeNewsSingleImageBinding;
import com.taobao.tdvideo.databinding.ListItemHomeNewsTrippleImageBinding;
import com.taobao.tdvideo.databinding.ListItemHomeToplayCourceBinding;
import com.taobao.tdvideo.databinding.ListItemMyclassBinding;
import com.taobao.tdvideo.databinding.ListItemQueryCourseBinding;

/**
 * Holds no instance fields, so one instance serves every lookup. The 33 layouts listed in
 * getDataBinder are the same 33 whose tags getLayoutId recognises, so a new bound layout needs a
 * case in both switches.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;

  public DataBinderMapper() {
  }

  /**
   * Each case hands the view and component to the matching binding class's static bind, which
   * returns a binding attached to that view. For example, layoutId R.layout.fragment_home yields
   * FragmentHomeBinding.bind(view, component). Any id without a case falls out of the switch and
   * returns null, so callers must handle null for layouts that have no binding.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The null start value is what is returned when no case matches. There is no default branch to
    // replace it.
    ViewDataBinding dataBinding = null;switch(layoutId) {
      case  R.layout.actionbar_default :
        // ActionbarDefaultBinding comes from the ui.databinding package, unlike most of the
        // bindings here. Its bind call has the same (view, component) shape as the others.
        dataBinding = ActionbarDefaultBinding.bind(view, component);
        break;
      case  R.layout.activity_huida :
        dataBinding = ActivityHuidaBinding.bind(view, component);
        break;
      case  R.layout.activity_hybrid :
        dataBinding = ActivityHybridBinding.bind(view, component);
        break;
      case  R.layout.activity_quest :
        dataBinding = ActivityQuestBinding.bind(view, component);
        break;
      case  R.layout.activity_setting :
        dataBinding = ActivitySettingBinding.bind(view, component);
        break;
      case  R.layout.activity_splash :
        dataBinding = ActivitySplashBinding.bind(view, component);
        break;
      case  R.layout.fragment_detail_anwsered :
        dataBinding = FragmentDetailAnwseredBinding.bind(view, component);
        break;
      case  R.layout.fragment_detail_unanwser :
        dataBinding = FragmentDetailUnanwserBinding.bind(view, component);
        break;
      case  R.layout.fragment_user :
        dataBinding = FragmentUserBinding.bind(view, component);
        break;
      case  R.layout.list_item_my_course :
        dataBinding = ListItemMyCourseBinding.bind(view, component);
        break;
      case  R.layout.list_item_choosepeople :
        dataBinding = ListItemChoosepeopleBinding.bind(view, component);
        break;
      case  R.layout.list_replyandquest_item :
        dataBinding = ListReplyandquestItemBinding.bind(view, component);
        break;
      case  R.layout.fragment_windvane_container :
        // FragmentWindvaneContainerBinding also comes from the ui.databinding package. It is
        // dispatched exactly like the bindings from the main databinding package.
        dataBinding = FragmentWindvaneContainerBinding.bind(view, component);
        break;
      case  R.layout.list_replyandquest_item2 :
        dataBinding = ListReplyandquestItem2Binding.bind(view, component);
        break;
      case  R.layout.activity_classdetail :
        dataBinding = ActivityClassdetailBinding.bind(view, component);
        break;
      case  R.layout.activity_qadetail :
        dataBinding = ActivityQadetailBinding.bind(view, component);
        break;
      case  R.layout.activity_special :
        dataBinding = ActivitySpecialBinding.bind(view, component);
        break;
      case  R.layout.fragment_course :
        dataBinding = FragmentCourseBinding.bind(view, component);
        break;
      case  R.layout.fragment_course_search :
        dataBinding = FragmentCourseSearchBinding.bind(view, component);
        break;
      case  R.layout.fragment_home :
        dataBinding = FragmentHomeBinding.bind(view, component);
        break;
      case  R.layout.item_replied_answer :
        dataBinding = ItemRepliedAnswerBinding.bind(view, component);
        break;
      case  R.layout.item_unreplied_answer :
        dataBinding = ItemUnrepliedAnswerBinding.bind(view, component);
        break;
      case  R.layout.list_classdetail_head :
        dataBinding = ListClassdetailHeadBinding.bind(view, component);
        break;
      case  R.layout.list_classdetailitem :
        dataBinding = ListClassdetailitemBinding.bind(view, component);
        break;
      case  R.layout.list_item_classdetail :
        dataBinding = ListItemClassdetailBinding.bind(view, component);
        break;
      case  R.layout.list_item_course :
        dataBinding = ListItemCourseBinding.bind(view, component);
        break;
      case  R.layout.list_item_home_course :
        dataBinding = ListItemHomeCourseBinding.bind(view, component);
        break;
      case  R.layout.list_item_home_news_horizatal :
        dataBinding = ListItemHomeNewsHorizatalBinding.bind(view, component);
        break;
      case  R.layout.list_item_home_news_single_image :
        dataBinding = ListItemHomeNewsSingleImageBinding.bind(view, component);
        break;
      case  R.layout.list_item_home_news_tripple_image :
        dataBinding = ListItemHomeNewsTrippleImageBinding.bind(view, component);
        break;
      case  R.layout.list_item_home_toplay_cource :
        dataBinding = ListItemHomeToplayCourceBinding.bind(view, component);
        break;
      case  R.layout.list_item_myclass :
        dataBinding = ListItemMyclassBinding.bind(view, component);
        break;
      case  R.layout.list_item_query_course :
        dataBinding = ListItemQueryCourseBinding.bind(view, component);
        break;
    }
    return dataBinding;
  }

  /**
   * Covers the case where a layout has several root views passed as an array. For every layoutId
   * the result is null, so no layout in this mapper gets a multi-root binding.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }

  // Maps a layout tag to its layout resource id; 0 when unknown
  int getLayoutId(String tag) {
    // This check must come before the switch. A switch on a null String throws
    // NullPointerException, so returning 0 here turns a missing tag into the ordinary not-found
    // result.
    if (tag == null) {
      return 0;
    }
    // Tags must match exactly, including case and the "_0" suffix. For example,
    // "layout/fragment_home_1" or "layout/fragment_home" matches no case and falls through to
    // return 0.
    switch(tag) {
      // The cases are ordered differently from getDataBinder, which is harmless because a string
      // switch does not depend on case order. Each tag must appear only once, since duplicate case
      // labels do not compile.
      case "layout/fragment_detail_unanwser_0": {
        return  R.layout.fragment_detail_unanwser;
      }
      case "layout/activity_setting_0": {
        return  R.layout.activity_setting;
      }
      case "layout/actionbar_default_0": {
        return  R.layout.actionbar_default;
      }
      case "layout/fragment_user_0": {
        return  R.layout.fragment_user;
      }
      case "layout/list_item_choosepeople_0": {
        return  R.layout.list_item_choosepeople;
      }
      case "layout/list_replyandquest_item_0": {
        return  R.layout.list_replyandquest_item;
      }
      case "layout/fragment_windvane_container_0": {
        return  R.layout.fragment_windvane_container;
      }
      case "layout/list_replyandquest_item2_0": {
        return  R.layout.list_replyandquest_item2;
      }
      case "layout/activity_quest_0": {
        return  R.layout.activity_quest;
      }
      case "layout/activity_huida_0": {
        return  R.layout.activity_huida;
      }
      case "layout/activity_hybrid_0": {
        return  R.layout.activity_hybrid;
      }
      case "layout/list_item_my_course_0": {
        return  R.layout.list_item_my_course;
      }
      case "layout/activity_splash_0": {
        return  R.layout.activity_splash;
      }
      case "layout/fragment_detail_anwsered_0": {
        return  R.layout.fragment_detail_anwsered;
      }
      case "layout/activity_classdetail_0": {
        return  R.layout.activity_classdetail;
      }
      case "layout/activity_qadetail_0": {
        return  R.layout.activity_qadetail;
      }
      case "layout/activity_special_0": {
        return  R.layout.activity_special;
      }
      case "layout/fragment_course_0": {
        return  R.layout.fragment_course;
      }
      case "layout/fragment_course_search_0": {
        return  R.layout.fragment_course_search;
      }
      case "layout/fragment_home_0": {
        return  R.layout.fragment_home;
      }
      case "layout/item_replied_answer_0": {
        return  R.layout.item_replied_answer;
      }
      case "layout/item_unreplied_answer_0": {
        return  R.layout.item_unreplied_answer;
      }
      case "layout/list_classdetail_head_0": {
        return  R.layout.list_classdetail_head;
      }
      case "layout/list_classdetailitem_0": {
        return  R.layout.list_classdetailitem;
      }
      case "layout/list_item_classdetail_0": {
        return  R.layout.list_item_classdetail;
      }
      case "layout/list_item_course_0": {
        return  R.layout.list_item_course;
      }
      case "layout/list_item_home_course_0": {
        return  R.layout.list_item_home_course;
      }
      case "layout/list_item_home_news_horizatal_0": {
        return  R.layout.list_item_home_news_horizatal;
      }
      case "layout/list_item_home_news_single_image_0": {
        return  R.layout.list_item_home_news_single_image;
      }
      case "layout/list_item_home_news_tripple_image_0": {
        return  R.layout.list_item_home_news_tripple_image;
      }
      case "layout/list_item_home_toplay_cource_0": {
        return  R.layout.list_item_home_toplay_cource;
      }
      case "layout/list_item_myclass_0": {
        return  R.layout.list_item_myclass;
      }
      case "layout/list_item_query_course_0": {
        return  R.layout.list_item_query_course;
      }
    }
    // 0 is the not-found value, and callers can test for it before asking getDataBinder for a
    // binding. Passing 0 to getDataBinder would match no case and give null anyway.
    return 0;
  }

  /**
   * Both ends of the range are checked, so negative ids and ids past the array both give null
   * instead of throwing ArrayIndexOutOfBoundsException. With three keys, id 2 returns "viewModel",
   * while id 3 or -1 returns null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

    /**
     * The position of each entry is its variable id: 0 is "_all", 1 is "splashViewModel" and 2 is
     * "viewModel". Reordering or inserting entries changes which name convertBrIdToString returns
     * for an existing id.
     */
    static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all",
            "splashViewModel",
            "viewModel"};

        /**
         * The private constructor stops instances from being made. Only the static sKeys array is
         * ever read.
         */
        private InnerBrLookup() {
        }
    }
}

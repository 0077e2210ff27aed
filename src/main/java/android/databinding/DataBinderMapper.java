package android.databinding;

import android.view.View;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.databinding.ActionbarDefaultBinding;
import com.taobao.tdvideo.databinding.ActivityHuidaBinding;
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

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;

  public DataBinderMapper() {
  }

  /**
   * Binds an already inflated root view to the binding class for layoutId. Each case label must be
   * a compile-time constant, so every R.layout field used here has to be static final.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // dataBinding stays null when layoutId matches no case, so callers must handle a null binding.
    ViewDataBinding dataBinding = null;switch(layoutId) {
      case  R.layout.actionbar_default :
        dataBinding = ActionbarDefaultBinding.bind(view, component);
        break;
      case  R.layout.activity_huida :
        dataBinding = ActivityHuidaBinding.bind(view, component);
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
        dataBinding = FragmentWindvaneContainerBinding.bind(view, component);
        break;
      case  R.layout.list_replyandquest_item2 :
        dataBinding = ListReplyandquestItem2Binding.bind(view, component);
        break;
    }
    return dataBinding;
  }

  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }

  // Maps a layout tag to its layout resource id; 0 when unknown
  int getLayoutId(String tag) {
    // Switching on a null String throws NullPointerException in Java, so a null tag has to be
    // turned into 0 before the switch.
    if (tag == null) {
      return 0;
    }
    // Only exact tags ending in "_0" match. Any other suffix, case or path falls through to 0, the
    // same result as an unknown layout.
    switch(tag) {
      // The order of these cases does not matter because each tag is distinct. The set must stay
      // in step with the layouts handled in getDataBinder, or a tag resolves to an id that cannot
      // be bound.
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
      case "layout/list_item_my_course_0": {
        return  R.layout.list_item_my_course;
      }
      case "layout/activity_splash_0": {
        return  R.layout.activity_splash;
      }
      case "layout/fragment_detail_anwsered_0": {
        return  R.layout.fragment_detail_anwsered;
      }
    }
    return 0;
  }

  String convertBrIdToString(int id) {
    // Ids are plain indexes into sKeys, so they are checked at both ends. For example, id 2 gives
    // "viewModel", while -1 or 3 give null instead of throwing ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

    static class InnerBrLookup {
        /**
         * The position of each key is its id: 0 is "_all", 1 is "splashViewModel" and 2 is
         * "viewModel". Inserting or reordering entries changes which name every existing id
         * resolves to.
         */
        static String[] sKeys = new String[]{
            "_all",
            "splashViewModel",
            "viewModel"};

        private InnerBrLookup() {
        }
    }
}

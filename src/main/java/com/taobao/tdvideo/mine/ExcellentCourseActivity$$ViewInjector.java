/*
 * Binds the activity's view fields to layout views by id, and routes taps on the bind button and
 * the back button to the activity's onViewClicked. inject must run after the layout is set,
 * because it looks up each id with findRequiredView; reset then clears the field references.
 */
package com.taobao.tdvideo.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taobao.tdvideo.R;

public class ExcellentCourseActivity$$ViewInjector implements ButterKnife.Injector<com.taobao.tdvideo.mine.ExcellentCourseActivity> {
  @Override
  public void inject(ButterKnife.Finder finder, final com.taobao.tdvideo.mine.ExcellentCourseActivity target, Object source) {
    // Reused holder for views that need a field and a listener, or only a listener.
    View view;
    target.courseIdEt = (EditText) finder.findRequiredView(source, R.id.course_id_et, "field 'courseIdEt'");
    target.courseBannerImage = (ImageView) finder.findRequiredView(source, R.id.course_banner_image, "field 'courseBannerImage'");
    target.classTitle = (TextView) finder.findRequiredView(source, R.id.course_title, "field 'classTitle'");
    target.courseContent = (RelativeLayout) finder.findRequiredView(source, R.id.course_content, "field 'courseContent'");
    view = finder.findRequiredView(source, R.id.bind_course_btn, "field 'bindCourseBtn' and method 'onViewClicked'");
    target.bindCourseBtn = (TextView) view;
    // The debouncing listener passes the tapped view through, so onViewClicked can tell the two
    // buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentLayout = (FrameLayout) finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.coursePrice = (TextView) finder.findRequiredView(source, R.id.course_price, "field 'coursePrice'");
    target.courseLecturerName = (TextView) finder.findRequiredView(source, R.id.course_lecturer_name, "field 'courseLecturerName'");
    // The back button is looked up only to attach the listener; no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void reset(com.taobao.tdvideo.mine.ExcellentCourseActivity target) {
    target.courseIdEt = null;
    target.courseBannerImage = null;
    target.classTitle = null;
    target.courseContent = null;
    target.bindCourseBtn = null;
    target.contentLayout = null;
    target.coursePrice = null;
    target.courseLecturerName = null;
  }
}

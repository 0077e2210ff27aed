/*
 * Binds the question detail screen's views to the activity's fields and sends clicks on four of
 * them to its onViewClicked method. inject looks up each view by resource id in the given source
 * and casts it to the field's type. For the agree, share, more-function and back buttons it also
 * attaches a DebouncingOnClickListener that forwards to onViewClicked. reset sets the eight view
 * fields back to null. QuestionDetailActivity.onCreateBody reaches inject through
 * ButterKnife.inject, after the layout is set, so every id can resolve.
 */
package com.taobao.tdvideo.wendao.question;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taobao.tdvideo.R;

public class QuestionDetailActivity$$ViewInjector implements ButterKnife.Injector<QuestionDetailActivity> {
  @Override
  public void inject(ButterKnife.Finder finder,final QuestionDetailActivity target,Object source){
    target.contentRecyclerView=(RecyclerView)finder.findRequiredView(source,R.id.content_recycler_view,"field 'contentRecyclerView'");
    target.agreeImage=(ImageView)finder.findRequiredView(source,R.id.agree_image,"field 'agreeImage'");
    target.agreeCount=(TextView)finder.findRequiredView(source,R.id.agree_count,"field 'agreeCount'");
    // One local view serves each clickable id. It is stored in the field and also gets the
    // listener, so the field and the click handler refer to the same widget.
    View view=(View)finder.findRequiredView(source,R.id.agree_layout_button,"field 'agreeLayoutButton' and method 'onViewClicked'");
    target.agreeLayoutButton=(LinearLayout)view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @java.lang.Override
      public void doClick(View view){
        target.onViewClicked(view);
      }
    }
    );
    view=(View)finder.findRequiredView(source,R.id.share_layout_button,"field 'shareLayoutButton' and method 'onViewClicked'");
    target.shareLayoutButton=(LinearLayout)view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @java.lang.Override
      public void doClick(View view){
        target.onViewClicked(view);
      }
    }
    );
    target.questionShareAgreeContent=(RelativeLayout)finder.findRequiredView(source,R.id.question_share_agree_content,"field 'questionShareAgreeContent'");
    target.detailContentLayout=(RelativeLayout)finder.findRequiredView(source,R.id.detail_content_layout,"field 'detailContentLayout'");
    view=(View)finder.findRequiredView(source,R.id.title_bar_more_function_button,"field 'titleBarMoreFunctionButton' and method 'onViewClicked'");
    target.titleBarMoreFunctionButton=(ImageView)view;
    view.setOnClickListener(new DebouncingOnClickListener(){
      @java.lang.Override
      public void doClick(View view){
        target.onViewClicked(view);
      }
    }
    );
    // The back button has no field, so it is looked up only to attach the click handler, and reset
    // has nothing to clear for it.
    view=(View)finder.findRequiredView(source,R.id.back_button,"method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener(){
      @java.lang.Override
      public void doClick(View view){
        target.onViewClicked(view);
      }
    }
    );
  }

  @Override
  public void reset(QuestionDetailActivity target){
    target.contentRecyclerView=null;
    target.agreeImage=null;
    target.agreeCount=null;
    target.agreeLayoutButton=null;
    target.shareLayoutButton=null;
    target.questionShareAgreeContent=null;
    target.detailContentLayout=null;
    target.titleBarMoreFunctionButton=null;
  }
}

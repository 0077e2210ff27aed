/*
 * Finishes the given activity when a dialog button is clicked or the dialog is cancelled, so one
 * instance can serve as both listeners.
 */
package com.cyrarex.kakalib;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener used to finish the activity.
 */
  public final class FinishListener
      implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
      this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
      finishActivity();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
      finishActivity();
    }

    /**
     * Both callbacks route here; which dialog or button fired makes no difference.
     */
    private void finishActivity() {
      activityToFinish.finish();
    }

   
  }

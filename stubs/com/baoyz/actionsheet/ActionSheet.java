/* Stand-in for ActionSheetForAndroid (com.baoyz.actionsheet, not served by any registry): a list of
   buttons with a cancel button, shown here as a plain AlertDialog item list. */
package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

public class ActionSheet {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private final Builder builder;
    private AlertDialog dialog;

    private ActionSheet(Builder builder) {
        this.builder = builder;
    }

    /**
     * The fragmentManager argument is ignored in this stub, which shows a platform AlertDialog
     * instead; in the public ActionSheetForAndroid library the action sheet is a Fragment, and
     * Builder.show() adds it through this FragmentManager.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showDialog() {
        final boolean[] clicked = new boolean[1];
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.context)
                .setItems(builder.otherButtonTitles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = true;
                        if (builder.listener != null) {
                            builder.listener.onOtherButtonClick(ActionSheet.this, which);
                        }
                    }
                })
                .setNegativeButton(builder.cancelButtonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                });
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (builder.listener != null) {
                    builder.listener.onDismiss(ActionSheet.this, !clicked[0]);
                }
            }
        });
        dialog.show();
    }

    public static class Builder {
        final Context context;
        String cancelButtonTitle = "Cancel";
        String[] otherButtonTitles = new String[0];
        boolean cancelableOnTouchOutside;
        ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet(this);
            actionSheet.showDialog();
            return actionSheet;
        }
    }
}

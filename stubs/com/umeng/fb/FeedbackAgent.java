/* Stand-in for Umeng feedback's FeedbackAgent (not served by any registry): there is no feedback
 * service, so the feedback screen is a mail to the team written by the user's mail app. */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w("FeedbackAgent", "no mail app", e);
        }
    }
}

/*
 * Turns an elapsed time in seconds into a short relative label.
 */
package com.taobao.tdvideo.wendao.myanswer;

public class QuestionHelper {
    /**
     * 两天的秒数
     */
    public static final long TWO_DAYS_TIME = 2 * 24 * 60 * 60;

    /**
     * Tries days, then hours, then minutes, keeping the first nonzero count; 90000 gives 1 day,
     * 7200 gives 2 hours, 59 keeps "刚刚", and 172800 or more gives the waited-too-long text.
     */
    public static String formatElapsedTime(long question) {
        // 经过的时间，负数时按1秒处理
        if (question < 0) {
            question = 1;
        }

        String timeString = "刚刚";
        // 达到2天显示等待太久
        if (QuestionHelper.isOverTwoDays(question)) {
            timeString = "学员已等待太久";
        } else {
            // 小于两天
            int days = (int) (question / 24 / 60 / 60);
            // Below two days, days can only be 0 or 1.
            if (days > 0) {
                timeString = String.format("%d天前", days);
            } else {
                int h = (int) (question / 60 / 60);
                if (h > 0) {
                    timeString = String.format("%d小时前", h);
                } else {
                    int m = (int) (question / 60);
                    if (m > 0) {
                        timeString = String.format("%d分钟前", m);
                    }
                }
            }
        }
        return timeString;
    }

    /**
     * 是否已达两天
     */
    public static boolean isOverTwoDays(long question) {
        return question >= TWO_DAYS_TIME;
    }
}

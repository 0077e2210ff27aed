/* Stand-in for the update SDK (not served by any registry): the actions UpdateService is started
 * with (the constant's name is the intent action). */
package com.alibaba.android.update;

public enum UpdateActionType {
    /** Download only. */
    ACTION_DOWNLOAD_SILENT,
    /** Download, then open the package installer. */
    ACTION_DOWNLOAD_INSTALL
}

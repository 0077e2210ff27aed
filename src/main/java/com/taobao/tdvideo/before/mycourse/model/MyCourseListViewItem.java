/*
 * Plain data holder for one course row: id, picture URL, title, an update string and two boolean
 * flags, all public fields.
 */
package com.taobao.tdvideo.before.mycourse.model;

import com.taobao.tdvideo.core.model.DataModel;

public class MyCourseListViewItem extends DataModel{
    public boolean sendMsg;

    public String courseId;
    public String itemPicUrl;
    public String courseTitle;
    public String update;
    public boolean displaySmsRemind;
}

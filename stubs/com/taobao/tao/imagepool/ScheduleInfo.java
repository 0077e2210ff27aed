/* Stand-in for the Taobao image pool SDK (not served by any registry): the next image a group wants loaded; index is its position in the group's queue plus one */
package com.taobao.tao.imagepool;

public class ScheduleInfo {

    public int index;

    public ImageHandler ih;
}

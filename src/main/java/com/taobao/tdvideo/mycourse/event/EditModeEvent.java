/*
 * Immutable holder for one flag saying whether edit mode is enabled.
 */
package com.taobao.tdvideo.mycourse.event;

public class EditModeEvent {
    private boolean isEnable;
    public EditModeEvent(boolean isEnable){
        this.isEnable = isEnable;
    }

    public boolean isEnable(){
        return isEnable;
    }
}

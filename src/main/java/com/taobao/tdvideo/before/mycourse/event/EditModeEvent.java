/*
 * Immutable event that carries one flag turning an edit mode on or off.
 */
package com.taobao.tdvideo.before.mycourse.event;

public class EditModeEvent {
    private boolean editMode;

    public EditModeEvent(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    public boolean getEditMode() {
        return this.editMode;
    }

}

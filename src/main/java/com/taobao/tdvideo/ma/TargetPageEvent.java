package com.taobao.tdvideo.ma;

/**
 * Page a scanned code points at; MainActivity opens it when the event is posted. Profile carries
 * the answerer id as its value.
 */
public enum TargetPageEvent {
    Profile;

    private String value;

    public String getValue() {
        return value;
    }

    public TargetPageEvent setValue(String value) {
        this.value = value;
        return this;
    }
}

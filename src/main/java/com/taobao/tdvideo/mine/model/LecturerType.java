package com.taobao.tdvideo.mine.model;

/**
 * Display label of a lecturer type code; codes without a label give "".
 */
public enum LecturerType {
    CERTIFIED(1, "认证讲师"),
    INVITED(2, "特邀讲师"),
    XIAOER(3, "淘宝小二"),
    INVITED_GUEST(4, "特邀嘉宾");

    private final int code;
    private final String label;

    LecturerType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static String valueOfCode(int code) {
        for (LecturerType type : values()) {
            if (type.code == code) {
                return type.label;
            }
        }
        return "";
    }
}

package com.taobao.tdvideo.before.webview.event;

/**
 * Title-bar settings an H5 page sends through the router bridge (parsed with fastjson from the
 * page's JSON and posted on EventBus): title, colors, the right button (share, or a custom icon
 * whose click calls the page's callback), and whether the bar is hidden.
 */
public class WebConfigEvent {

    private String title;
    /** 1 shows the share button. */
    private int isShare;
    private String shareImg;
    private String rightIcon;
    /** JS callback run when the custom right icon is clicked. */
    private String callBack;
    /** 1 hides the title bar. */
    private int isHide;
    /** Bar background, "#RRGGBB". */
    private String bgColor;
    /** Title text color, "#RRGGBB". */
    private String color;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

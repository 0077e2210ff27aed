package com.taobao.tdvideo.ui.share;

/**
 * The "复制" share entry: copies the share link to the clipboard (key "copy_plugin"). Same
 * channel as the one the earlier share menu registers.
 */
public class CopySharePlugin extends com.taobao.tdvideo.before.share.CopySharePlugin {
}

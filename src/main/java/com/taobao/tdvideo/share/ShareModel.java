/*
 * Plain holder of the link, title, text and image URL to share.
 */
package com.taobao.tdvideo.share;

/**
 * 分享内容
 */
public class ShareModel{
	
	public String link;
	public String title;
	public String text;
	public String imageUrl;

}

/*
 * Declares an empty class with no fields or methods.
 */
package com.taobao.tdvideo.video.apifactory;

public class ApiFactory {
}

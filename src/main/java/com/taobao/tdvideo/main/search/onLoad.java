/*
 * Package-private interface whose implementers supply one no-argument, no-result loading() method.
 */
package com.taobao.tdvideo.main.search;

interface onLoad{
    void loading();
}

/*
 * Plain event holding one position value set at construction; it implements no interface.
 */
package com.taobao.tdvideo.wendao.event;

public class MainEvent{
    public int position;
    public MainEvent(int position){
        this.position = position;
    }
}

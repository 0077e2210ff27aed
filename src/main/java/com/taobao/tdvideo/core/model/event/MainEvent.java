/*
 * Plain event carrying one public integer code, set by its constructor.
 */
package com.taobao.tdvideo.core.model.event;

public class MainEvent {
    public int eventCode;
    
    public MainEvent(int eventCode){
        this.eventCode = eventCode;
    }
}

/*
 * Carries one position value as a Model, set once at construction.
 */
package com.taobao.tdvideo.wendao.event;

import com.taobao.tdvideo.core.model.Model;

public class MagicSelectEvent implements Model{

    public int position;
    public MagicSelectEvent(int position){
        this.position = position;
    }
}

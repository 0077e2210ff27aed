/*
 * Model event carrying one public int position, set once by the constructor.
 */
package com.taobao.tdvideo.core.model.event;

import com.taobao.tdvideo.core.model.Model;

public class MagicSelectEvent implements Model {
    public int position;

    public MagicSelectEvent(int position){
        this.position = position;
    }
}

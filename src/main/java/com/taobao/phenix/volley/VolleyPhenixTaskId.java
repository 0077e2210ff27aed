package com.taobao.phenix.volley;

import com.taobao.phenix.intf.ITaskDispatcher;
import com.taobao.phenix.toolbox.ImageLoader;

/**
 * Task id backed by an image container: a takes the container's b() value, and b() forwards to the
 * container's a() and always returns true.
 */
public class VolleyPhenixTaskId extends ITaskDispatcher.TaskId {
    ImageLoader.ImageContainer imageContainer;

    public VolleyPhenixTaskId(ImageLoader.ImageContainer container) {
        imageContainer = container;
        a = imageContainer.b();
    }

    @Override
    public boolean b() {
        imageContainer.a();
        return true;
    }

}

/* Stand-in for the update SDK (not served by any registry): a parsed update answer. */
package com.alibaba.android.update4mtl.data;

import java.io.Serializable;

public class ResponseData implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean hasAvailableUpdate;
    public UpdateInfo updateInfo = new UpdateInfo();

    public static class UpdateInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String version;
        public String url;
        public String md5;
        public String info;
        public long size;
        public String pri;
        public String patchUrl;
    }
}

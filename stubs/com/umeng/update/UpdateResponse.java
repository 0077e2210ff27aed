/* Stand-in for Umeng update's UpdateResponse (not served by any registry): the answer of an
 * update check, filled from the gateway's "mtop.update.check" answer. */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean hasUpdate;
    public String updateLog;
    public String version;
    /** Download address of the new package. */
    public String path;
    public long size;
}

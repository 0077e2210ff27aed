/* Stand-in for the old Taobao SDK's request layer (not served by any registry): options of one connection */
package android.taobao.apirequest;

import java.io.OutputStream;
import java.util.Map;

public class ApiProperty {

    public int m_priority = ApiRequestMgr.PRIORITY_NOR;
    /** The call is a TOP api; it still goes to the mtop gateway replacement. */
    public boolean m_bTop;
    public long startPosition;
    public int maxLength;
    public OutputStream outputStream;
    public int maxRetry;
    /** Seconds a cached answer stays valid. */
    public int maxCacheTime = 300;
    public int asyncRetryCount;

    private boolean enableDNSCache;
    private String cacheKey;
    private int cachePolicy;
    private int cacheStoragePolicy;
    private boolean machineCheck;
    private boolean post;
    private byte[] postData;
    private Map<String, String> connectionHeader;
    private Map inputConnectionHeader;

    public int getPriority() {
        return m_priority;
    }

    public void setPriority(int priority) {
        m_priority = priority;
    }

    public void setEnableDNSCache(boolean enable) {
        enableDNSCache = enable;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getCachePolicy() {
        return cachePolicy;
    }

    public int getCacheStoragePolicy() {
        return cacheStoragePolicy;
    }

    public boolean getMachineCheck() {
        return machineCheck;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public byte[] getPostData() {
        return postData;
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public Map<String, String> getConnectionHeader() {
        return connectionHeader;
    }

    public void setConnectionHeader(Map<String, String> header) {
        this.connectionHeader = header;
    }

    /** Extra headers of the next send (taskId / async of a fetch-later call). */
    public Map getInputConnectionHeader() {
        return inputConnectionHeader;
    }

    public void setInputConnectionHeader(Map header) {
        this.inputConnectionHeader = header;
    }
}

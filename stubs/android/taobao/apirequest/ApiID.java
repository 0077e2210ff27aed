/* Stand-in for the old Taobao SDK's request layer (not served by any registry): handle of a queued connection, used to cancel or retry it */
package android.taobao.apirequest;

import java.util.Map;
import java.util.concurrent.Future;

public class ApiID {

    public Future future;
    public ApiConnector connector;
    public ApiProperty property;
    public MTOPConnectorHelper m_mtopConnectorHelper;

    public ApiID(Future future, ApiConnector connector) {
        this.future = future;
        this.connector = connector;
    }

    /** The server task id of a fetch-later call, or null. */
    public String getTaskId() {
        Map header = property != null ? property.getInputConnectionHeader() : null;
        Object id = header != null ? header.get("taskId") : null;
        return id != null ? id.toString() : null;
    }
}

/* Stand-in for the data part of the mtop.sys.newDeviceId answer (the class is not in the tree):
 * Response holds it; DeviceIDManager reads device_id. */
package mtop.sys.newDeviceId;

import java.io.Serializable;

public class Data implements Serializable {

    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}

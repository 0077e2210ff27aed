/* Stand-in for the data part of the mtop.sys.newDeviceId answer (the class is not in the tree):
 * Response only holds it. */
package mtop.sys.newDeviceId;

import java.io.Serializable;

public class Data implements Serializable {
}

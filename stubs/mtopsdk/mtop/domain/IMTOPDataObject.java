/* Stand-in for the mtop SDK's marker of request/response data objects (not served by any
 * registry). */
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}

/* Stand-in for the mtop SDK's server command event (not served by any registry): the command's
 * value text. */
package mtopsdk.mtop.xcommand;

import java.util.EventObject;

public class NewXcmdEvent extends EventObject {
    private final String value;

    public NewXcmdEvent(Object source, String value) {
        super(source);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

/* Stand-in for the push SDK's log-file line format (not in the tree, not served by any registry):
 * "<date> <level> <message>" per line, the date as AgooLogger.getDate prints it. */
package org.android.agoo.log.impl;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class AgooFormatter extends Formatter {
    @Override
    public String format(LogRecord record) {
        return AgooLogger.getDate(record.getMillis()) + " " + record.getLevel() + " " + formatMessage(record) + "\n";
    }
}

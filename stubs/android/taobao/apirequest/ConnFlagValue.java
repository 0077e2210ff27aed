/* Stand-in for the old Taobao SDK's request layer (not served by any registry): marker stream put into a failed connection's empty stream field; writes go nowhere */
package android.taobao.apirequest;

import java.io.OutputStream;

class ConnFlagValue extends OutputStream {

    @Override
    public void write(int b) {
    }
}

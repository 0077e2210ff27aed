/* Stand-in for the old Taobao SDK's exception (not served by any registry): a view-binding call
 * made off the main thread. */
package android.taobao.util;

public class CalledFromWrongThreadException extends RuntimeException {

    public CalledFromWrongThreadException() {
        super("Only the main thread may bind images to views.");
    }
}

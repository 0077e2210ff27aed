/* Stand-in for the Taobao file-cache SDK's NotEnoughSpace (not served by any registry): thrown
 * when the flash storage has no room for a write. */
package android.taobao.filecache;

public class NotEnoughSpace extends Exception {
    public NotEnoughSpace(String message) {
        super(message);
    }
}

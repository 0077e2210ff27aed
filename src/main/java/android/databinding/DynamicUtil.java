package android.databinding;

/**
 * Helpers that the data-binding compiler generates for the bindings.
 */
public class DynamicUtil {

    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }
}

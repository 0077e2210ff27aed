/* Stand-in for the WindVane SDK (not served by any registry): module switches of the web container. */
package android.taobao.windvane.config;

public class ModuleConfig {

    private static final ModuleConfig INSTANCE = new ModuleConfig();

    /** Whether the URL configuration may be updated. */
    public boolean url_updateConfig = false;

    public static ModuleConfig getInstance() {
        return INSTANCE;
    }
}

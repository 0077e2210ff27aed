/* Stand-in for the mtop SDK's global switches (not served by any registry): the gateway client
 * speaks plain HTTP, so the SPDY switches are only recorded. */
package mtopsdk.mtop.global;

public final class SwitchConfig {

    private static final SwitchConfig INSTANCE = new SwitchConfig();

    private volatile boolean spdySwitchOpen = true;
    private volatile boolean spdySslSwitchOpen = true;

    private SwitchConfig() {
    }

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public SwitchConfig setGlobalSpdySwitchOpen(boolean open) {
        spdySwitchOpen = open;
        return this;
    }

    public SwitchConfig setGlobalSpdySslSwitchOpen(boolean open) {
        spdySslSwitchOpen = open;
        return this;
    }
}

/* Stand-in for the WindVane SDK (not served by any registry): the server environment the web container runs against. */
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE,
    PRE,
    DAILY
}

/* Stand-in for the mtop SDK's environment enum (not served by any registry). */
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE,
    PREPARE,
    TEST
}

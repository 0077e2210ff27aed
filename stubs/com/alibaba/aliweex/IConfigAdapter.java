/* Stand-in for the AliWeex SDK (com.alibaba.aliweex, not served by any registry): where the SDK
 * reads remote configuration (group, key, default). */
package com.alibaba.aliweex;

public interface IConfigAdapter {
    String getConfig(String group, String key, String defaultValue);
}

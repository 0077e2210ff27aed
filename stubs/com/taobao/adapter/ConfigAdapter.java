/* Stand-in for the TaoBao adapter layer's config hook (com.taobao.adapter, not served by any
   registry): the player asks it for its switches. */
package com.taobao.adapter;

public interface ConfigAdapter {
    String getConfig(String group, String key, String defaultValue);
}

/* Stand-in for the AliWeex SDK (com.alibaba.aliweex, not served by any registry): the share
 * adapter slot of AliWeex's config (the app sets none). */
package com.alibaba.aliweex.adapter;

public interface IShareModuleAdapter {
}

/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): the attributes
 * a page gives an element (name to value). */
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
}

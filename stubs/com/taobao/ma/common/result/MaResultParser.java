/* Stand-in for the code scanner SDK (not served by any registry): turns a raw decoded code into a result. */
package com.taobao.ma.common.result;

public abstract class MaResultParser {
    /** The result for a code of this type and text, or null when this parser does not handle it. */
    public abstract MaResult parse(MaType type, String text);
}

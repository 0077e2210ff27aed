/* Stand-in for the code scanner SDK (not served by any registry): result parser for QR codes. */
package com.taobao.ma.qr.parser;

import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaResultParser;
import com.taobao.ma.common.result.MaType;

public class MaQrParSer extends MaResultParser {
    @Override
    public MaResult parse(MaType type, String text) {
        if (type != MaType.QR || text == null) {
            return null;
        }
        return new MaResult(MaType.QR, text);
    }
}

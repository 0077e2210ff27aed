/* Stand-in for the kaka scan SDK's code type names, indexed by DecodeResult.type
 * (0 bar code, 1 QR code, 2 express number). */
package com.cyrarex.kakalib.util.decode;

public final class CodeType {
    public static final String[] strTypes = {"BAR", "QR", "EXPRESS"};

    private CodeType() {
    }
}

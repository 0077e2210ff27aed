/* Stand-in for the kaka scan SDK's decode result (native decoder not served): one decoded code
 * with its type (0 bar code, 1 QR code, 2 express number) and its box in the preview frame. */
package com.cyrarex.kaka.decode;

public class DecodeResult {
    public int type;
    public String strCode;
    public int x;
    public int y;
    public int width;
    public int height;
}

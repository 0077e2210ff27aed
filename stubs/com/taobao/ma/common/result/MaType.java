/* Stand-in for the code scanner SDK (not served by any registry): kinds of code a scan may look for. */
package com.taobao.ma.common.result;

public enum MaType {
    /** QR code. */
    QR,
    /** Retail product bar code (EAN / UPC). */
    PRODUCT,
    /** Parcel bar code (Code 128 / Code 39). */
    EXPRESS,
    /** Medicine supervision bar code (Code 128). */
    MEDICINE,
    /** Vendor-specific code; the stand-in cannot read it. */
    GEN3,
    /** Vendor-specific anti-fake code; the stand-in cannot read it. */
    TB_ANTI_FAKE
}

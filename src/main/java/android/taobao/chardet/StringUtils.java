package android.taobao.chardet;

public final class StringUtils {
	 private static final String fileEncoding = System.getProperty("file.encoding");
	    
	    
		public static final String SHIFT_JIS = "SJIS";
		
		public static final String GB2312 = "GB2312";

		private static final boolean japaneseEncoding;

		static {
			// Computed once at class load. Only "SJIS" or "EUC_JP" (any case) as file.encoding
			// counts as a Japanese platform.
			japaneseEncoding = SHIFT_JIS.equalsIgnoreCase(fileEncoding) || "EUC_JP".equalsIgnoreCase(fileEncoding);
		}

		
		private StringUtils() {}
	    
		/**
		 * Checks run in a fixed order: Shift_JIS on a Japanese platform, then UTF8, then Shift_JIS
		 * by counts, then ISO8859_1, else the platform encoding. An empty array gives ISO8859_1,
		 * or SJIS on a Japanese platform.
		 */
		public static String guessEncoding(byte[] bytes) {
	    	// UTF-8 byte order mark
	        if (bytes.length > 3 && bytes[0] == (byte) 0xEF && bytes[1] == (byte) 0xBB && bytes[2] == (byte) 0xBF) {
	            return "UTF8";
	        }
	        int length = bytes.length;
	        boolean canBeISO88591 = true;
	        boolean canBeShiftJIS = true;
	        boolean canBeUTF8 = true;
	        int utf8BytesLeft = 0;
	        int utf8LowChars = 0;
	        int utf2BytesChars = 0;
	        int sjisBytesLeft = 0;
	        int sjisKatakanaChars = 0;
	        int sjisDoubleBytesChars = 0;
	        // Stops early once all three candidates are ruled out.
	        for (int i = 0; i < length && (canBeISO88591 || canBeShiftJIS || canBeUTF8); i++) {
	            int value = bytes[i] & 0xFF;
	
	            // UTF-8 stuff
	            if (value >= 0x80 && value <= 0xBF) {
	                if (utf8BytesLeft > 0) {
	                    utf8BytesLeft--;
	                }
	            } else {
	            	// a new character starts while continuation bytes are still expected
	                if (utf8BytesLeft > 0) {
	                    canBeUTF8 = false;
	                }
	                if (value >= 0xC0 && value <= 0xFD) {
	                    utf2BytesChars++;
	                    int valueCopy = value;
	                    // Each set bit below the top bit of the lead byte adds one expected
	                    // continuation byte. For example, 0xE2 gives 2.
	                    while ((valueCopy & 0x40) != 0) {
	                        utf8BytesLeft++;
	                        valueCopy <<= 1;
	                    }
	                }
	            }
	
	            // Latin-1 characters encoded as two-byte UTF-8 (lead byte 0xC2 or 0xC3)
	            if ((value == 0xC2 || value == 0xC3) && i < length - 1) {
	                int sonvalue = bytes[i + 1] & 0xFF;
	                if (sonvalue <= 0xBF) {
	                    // Pairs 0xC2 0xA0..0xBF and 0xC3 0x80..0xBF are UTF-8 for U+00A0..U+00FF.
	                    // Any such pair rules out the ISO8859_1 result.
	                    if ((value == 0xC2 && sonvalue >= 0xA0) || (value == 0xC3 && sonvalue >= 0x80)) {
	                        utf8LowChars++;
	                    }
	                }
	            }
	
	            // ISO-8859-1 stuff
	            if (value >= 0x7F && value <= 0x9F) {
	                canBeISO88591 = false;
	            }

	            // Shift_JIS stuff
	            if (value >= 0xA1 && value <= 0xDF && sjisBytesLeft == 0) {
	                sjisKatakanaChars++;
	            }
	            // bytes that cannot start a Shift_JIS character
	            if (sjisBytesLeft == 0 && ((value >= 0xF0 && value <= 0xFF) || value == 0x80 || value == 0xA0)) {
	                canBeShiftJIS = false;
	            }
	            // Lead ranges 0x81..0x9F and 0xE0..0xEF need a trail byte in 0x40..0xFC. Setting
	            // sjisBytesLeft makes the trail byte reset the state instead of starting a new
	            // character.
	            if ((value >= 0x81 && value <= 0x9F) || (value >= 0xE0 && value <= 0xEF)) {
	                if (sjisBytesLeft != 0) {
	                    sjisBytesLeft = 0;
	                } else if (i >= bytes.length - 1) {
	                    canBeShiftJIS = false;
	                    sjisBytesLeft = 1;
	                } else {
	                    int sjisNextValue = bytes[i + 1] & 0xFF;
	                    if (sjisNextValue >= 0x40 && sjisNextValue <= 0xFC) {
	                        sjisDoubleBytesChars++;
	                    } else {
	                        canBeShiftJIS = false;
	                    }
	                    sjisBytesLeft = 1;
	                }
	            } else {
	                sjisBytesLeft = 0;
	            }
	        }
	        // an unfinished multi-byte sequence at the end is not valid UTF-8
	        if (utf8BytesLeft > 0) {
	            canBeUTF8 = false;
	        }
	        // the platform encoding is Japanese, so prefer Shift_JIS
	        if (canBeShiftJIS && japaneseEncoding) {
	            return SHIFT_JIS;
	        }
	        // at least one multi-byte character and no evidence it can't be UTF-8
	        if (canBeUTF8 && utf2BytesChars > 0) {
	            return "UTF8";
	        }
	        // enough double-byte characters, or many single-byte katakana
	        if (canBeShiftJIS && (sjisDoubleBytesChars >= 3 || sjisKatakanaChars * 20 > length)) {
	            return SHIFT_JIS;
	        }
	        if (utf8LowChars == 0 && canBeISO88591) {
                return "ISO8859_1";
	        }

	        // otherwise fall through and go with platform encoding which may be wrong
	        return fileEncoding;
	    }
	    
	    public static boolean isEmpty(String v){
	    	return v==null || v.length()==0;
	    }
}

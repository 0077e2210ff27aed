/* Stand-in for the kaka scan SDK's poster answer model (card, title, picture id and actions); the
 * answer JSON may be kept in json and parsed later. */
package com.cyrarex.kakalib.posterscanning;

import java.io.Serializable;
import java.util.ArrayList;

public class KakaLibScanningModel implements Serializable {
    public boolean shouldUnzipFromJson;
    public String json;
    public int cardNumber;
    public String imgId;
    public String title;
    public ArrayList actionList;
}

/* Stand-in for the kaka scan SDK's poster action: type and content of the action, its place on
 * the 640-wide poster canvas, its pictures and timing. */
package com.cyrarex.kakalib.posterscanning;

import java.io.Serializable;
import java.util.ArrayList;

public class KakaLibScanningActionModel implements Serializable {
    public int cycle;
    public long time;
    public long delay;
    public int x;
    public int y;
    public ArrayList<String> picUriList;
    public String actionStr;
    public String actionType;
    public String actionContent;
    public int titleColor;
}

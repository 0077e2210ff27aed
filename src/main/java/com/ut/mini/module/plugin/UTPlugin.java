/*
 * Base type for plugins that list the event ids they accept; buildParams returns null unless
 * overridden, and containsId checks an id against such a list.
 */
package com.ut.mini.module.plugin;

import java.util.Map;

public abstract class UTPlugin {
  public abstract int[] getCodes();
  
  public Map<String, String> buildParams(String oldPage, int eventId, String arg0, String arg1, String arg2) { return null; }
  
  public static boolean containsId(int[] codes, int meetCode) {
    if (codes != null) {
      // A leading -1 matches every id.
      if (codes[0] == -1)
        return true; 
      for (int i : codes) {
        if (i == meetCode)
          return true; 
      } 
    } 
    return false;
  }
}

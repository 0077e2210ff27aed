/* Stand-in for the older statistics API's control types (not served by any registry). */
package com.taobao.statistic;

public enum CT {
    Button, Image, List, Text
}

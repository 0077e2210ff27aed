/* Stand-in for the UC web kernel's collected-data sink (not served by any registry): something that
   collected data records are handed to. CDConsumer is the one the tree holds. */
package com.uc.webview.export.cd;

public interface CDDataSink {
}

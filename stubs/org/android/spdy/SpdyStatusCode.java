/* Stand-in for the SPDY client library's status code (not served by any registry): only the type
 * that MessageObj holds. */
package org.android.spdy;

public class SpdyStatusCode {
}

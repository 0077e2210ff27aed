/* Stand-in for the SPDY client library's session (not served by any registry): only the type that
 * MessageObj holds; no SPDY connection is made here. */
package org.android.spdy;

public class SpdySession {
}

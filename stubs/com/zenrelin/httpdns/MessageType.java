/* Stand-in for the HTTP-DNS library's event kinds (not in the tree, not served by any registry):
 * the values DnsEvent names. */
package com.zenrelin.httpdns;

public enum MessageType {
    DNSTIME,
    DNSFAIL,
    IPERROR,
    RESLOVERROR
}

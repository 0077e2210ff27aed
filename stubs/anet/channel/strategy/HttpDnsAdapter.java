/* Stand-in for the network SDK's HTTP DNS lookup (anet.channel, not served by any registry). There
   is no HTTP DNS service here, so no address is known for any host: callers keep normal DNS. */
package anet.channel.strategy;

public class HttpDnsAdapter {
    /** The address HTTP DNS gives for host, or null when it has none. */
    public static String getIpByHttpDns(String host) {
        return null;
    }
}

/* Stand-in for the security SDK's broadcast helper (not served by any registry): reads the
 * domain/IP pairs of a "setaobao.bbox.DNS" broadcast from the extras "domain" (String) and "ips"
 * (String[] of dotted IPv4 addresses); anything else gives null. */
package com.taobao.securityjni.bcast;

import android.content.Intent;

import java.util.ArrayList;

public class AppStateManager {

    public static class DoaminIP {
        public String name;
        public byte[][] ip;
    }

    public static ArrayList ParserDomainIP(Intent intent) {
        if (intent == null) {
            return null;
        }
        String domain = intent.getStringExtra("domain");
        String[] ips = intent.getStringArrayExtra("ips");
        if (domain == null || ips == null) {
            return null;
        }
        DoaminIP entry = new DoaminIP();
        entry.name = domain;
        entry.ip = new byte[ips.length][];
        for (int i = 0; i < ips.length; i++) {
            String[] parts = ips[i] == null ? new String[0] : ips[i].split("\\.");
            if (parts.length != 4) {
                continue;
            }
            byte[] b = new byte[4];
            try {
                for (int k = 0; k < 4; k++) {
                    b[k] = (byte) Integer.parseInt(parts[k]);
                }
                entry.ip[i] = b;
            } catch (NumberFormatException ignored) {
                entry.ip[i] = null;
            }
        }
        ArrayList list = new ArrayList();
        list.add(entry);
        return list;
    }
}

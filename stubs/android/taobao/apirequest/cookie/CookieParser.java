/* Stand-in for the old Taobao SDK's Set-Cookie parser (not served by any registry): parses with
 * java.net.HttpCookie and copies each cookie into the SDK's HttpCookie. A header that does not
 * parse gives an empty list. */
package android.taobao.apirequest.cookie;

import java.util.ArrayList;
import java.util.List;

class CookieParser {

    private final String header;

    CookieParser(String header) {
        this.header = header;
    }

    List parse() {
        List<HttpCookie> out = new ArrayList<HttpCookie>();
        if (header == null) {
            return out;
        }
        List<java.net.HttpCookie> parsed;
        try {
            parsed = java.net.HttpCookie.parse(header);
        } catch (IllegalArgumentException e) {
            return out;
        }
        for (java.net.HttpCookie c : parsed) {
            try {
                HttpCookie cookie = new HttpCookie(c.getName(), c.getValue());
                cookie.setComment(c.getComment());
                cookie.setCommentURL(c.getCommentURL());
                cookie.setDiscard(c.getDiscard());
                cookie.setDomain(c.getDomain());
                cookie.setMaxAge(c.getMaxAge());
                cookie.setPath(c.getPath());
                cookie.setPortlist(c.getPortlist());
                cookie.setSecure(c.getSecure());
                cookie.setVersion(c.getVersion());
                out.add(cookie);
            } catch (IllegalArgumentException e) {
                // invalid name: skipped
            }
        }
        return out;
    }
}

/* Stand-in for the kaka scan server's APIs, part of the gateway replacement (see GatewayApis): the
 * bar code lookup (mtop.etao.kaka.barcode.search: the seed's "kakaProducts" by bar code, as a title
 * card "1", a price card "4" whose first offer is the offline price and an online price card "7" of the
 * same offers whose cheapest is marked lowest), express traces
 * (mtop.etao.kaka.mailtrace: the seed's "mailTraces") and the check of a scanned link
 * (mtop.etao.dbarcode.search: not safe when its host is one of the seed's "kakaUnsafeHosts"). */
package mtopsdk.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URI;

import mtopsdk.gateway.GatewayApis.Fail;

import static mtopsdk.gateway.GatewayApis.arr;

final class KakaApis {

    KakaApis(GatewayApis g, JSONObject seed) {
        JSONArray products = arr(seed, "kakaProducts");
        JSONArray mails = arr(seed, "mailTraces");
        JSONArray unsafeHosts = arr(seed, "kakaUnsafeHosts");

        g.api("mtop.etao.kaka.barcode.search", false, (d, u) -> {
            JSONObject p = find(products, "barcode", d.getString("content"));
            if (p == null) {
                throw new Fail("FAIL_BIZ_NO_PRODUCT", "未找到该商品");
            }
            JSONArray offers = p.getJSONArray("offers");
            BigDecimal lowest = null;
            for (int i = 0; i < offers.size(); i++) {
                BigDecimal price = offers.getJSONObject(i).getBigDecimal("price");
                lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
            }
            JSONArray auctions = new JSONArray();
            for (int i = 0; i < offers.size(); i++) {
                JSONObject o = offers.getJSONObject(i);
                auctions.add(new JSONObject(true).fluentPut("title", o.getString("title"))
                        .fluentPut("price", o.getString("price"))
                        .fluentPut("lowest", o.getBigDecimal("price").compareTo(lowest) == 0 ? "1" : "0"));
            }
            return new JSONObject(true).fluentPut("barcode", p.getString("barcode"))
                    .fluentPut("keyword", p.getString("title"))
                    .fluentPut("cardList", new JSONArray()
                            .fluentAdd(new JSONObject(true).fluentPut("cardNo", "1")
                                    .fluentPut("title", p.getString("title")).fluentPut("pic", p.getString("pic")))
                            .fluentAdd(new JSONObject(true).fluentPut("cardNo", "4")
                                    .fluentPut("count", String.valueOf(auctions.size())).fluentPut("auctionList", auctions))
                            .fluentAdd(new JSONObject(true).fluentPut("cardNo", "7")
                                    .fluentPut("count", String.valueOf(auctions.size())).fluentPut("auctionList", auctions)));
        }, "content");

        g.api("mtop.etao.kaka.mailtrace", false, (d, u) -> {
            JSONObject m = find(mails, "mailNo", d.getString("mailNo"));
            return new JSONObject().fluentPut("traces", m == null ? new JSONArray() : m.getJSONArray("traces"));
        }, "mailNo");

        g.api("mtop.etao.dbarcode.search", false, (d, u) -> {
            String url = d.getString("content");
            String host;
            try {
                host = URI.create(url.trim()).getHost();
            } catch (IllegalArgumentException e) {
                host = null;
            }
            return new JSONObject(true).fluentPut("url", url)
                    .fluentPut("safe", host != null && !unsafeHosts.contains(host.toLowerCase()) ? "true" : "false");
        }, "content");
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }
}

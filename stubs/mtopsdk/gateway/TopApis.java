/* Stand-in for the app's mtop gateway server, continued (see GatewayApis): the TOP methods the
 * first app version calls (manager.TopGatewayClient sends them as api = method, v "2.0", the TOP
 * session as data "session"), on the same courses, lecturers and users. A failure is ret
 * "isp.<sub code>::<message>", which the client turns into TOP's error_response. */
package mtopsdk.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import mtopsdk.gateway.GatewayApis.Fail;

import static mtopsdk.gateway.GatewayApis.intParam;
import static mtopsdk.gateway.GatewayApis.isBlank;

final class TopApis {

    private static final String EL = "taobao.elearning.wireless.";

    private final GatewayApis g;

    TopApis(GatewayApis g) {
        this.g = g;
        // a course free to watch: any published course by id
        g.api(EL + "course.get", false, (d, u) -> courseAnswer(course(d.getString("id"))), "id");
        // a course bought on the PC site: needs the TOP session of a user who has it
        g.api(EL + "pccourse.get", false, (d, u) -> {
            JSONObject c = course(d.getString("id"));
            JSONObject user = topUser(d, u);
            if (!owns(user, c.getString("courseId"))) {
                throw new Fail("isp.not-buy-yet-error", "未购买该课程");
            }
            return courseAnswer(c);
        }, "id");
        g.api(EL + "pccourse.search", false, (d, u) -> {
            String key = d.getString("key") == null ? "" : d.getString("key").trim();
            int start = Math.max(0, intParam(d, "start", 0));
            int size = Math.max(1, intParam(d, "size", 8));
            JSONArray found = new JSONArray();
            for (Object o : g.courses) {
                JSONObject c = (JSONObject) o;
                JSONObject l = g.lecturer(c.getString("lecturerId"));
                if (c.getString("title").contains(key) || (l != null && l.getString("name").contains(key))) {
                    found.add(view(c));
                }
            }
            JSONArray page = new JSONArray();
            for (int i = start; i < found.size() && i < start + size; i++) {
                page.add(found.get(i));
            }
            JSONObject out = new JSONObject(true);
            out.put("courses", new JSONObject(true).fluentPut("course", page));
            out.put("total_results", found.size());
            return out;
        }, "key");
        g.api("taobao.user.buyer.get", false, (d, u) -> {
            JSONObject user = topUser(d, u);
            JSONObject out = new JSONObject(true);
            String fields = d.getString("fields") == null ? "" : d.getString("fields");
            for (String f : fields.split(",")) {
                String v = "avatar".equals(f.trim()) ? "https://img.example.com/avatar/" + user.getString("userId") + ".jpg"
                        : "nick".equals(f.trim()) ? user.getString("nick")
                        : "user_id".equals(f.trim()) ? user.getString("userId") : null;
                if (v != null) {
                    out.put(f.trim(), v);
                }
            }
            return new JSONObject(true).fluentPut("user", out);
        }, "fields");
    }

    /** The user of a TOP call: the signed-in user, when the call carries a TOP session. */
    private static JSONObject topUser(JSONObject d, JSONObject u) {
        if (isBlank(d.getString("session")) || u == null) {
            throw new Fail("isp.not-logged-in-error", "用户未登录");
        }
        return u;
    }

    private static boolean owns(JSONObject user, String courseId) {
        JSONArray mine = user.getJSONArray("courses");
        for (int i = 0; mine != null && i < mine.size(); i++) {
            if (courseId.equals(mine.getJSONObject(i).getString("courseId"))) {
                return true;
            }
        }
        return false;
    }

    private JSONObject course(String id) {
        for (Object o : g.courses) {
            if (((JSONObject) o).getString("courseId").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new Fail("isp.not-published-error", "课程不存在或已下架");
    }

    private JSONObject courseAnswer(JSONObject c) {
        return new JSONObject(true).fluentPut("course", view(c));
    }

    /** A course as TOP shows it: the video is the id of its HLS stream on the video cloud. */
    private JSONObject view(JSONObject c) {
        JSONObject l = g.lecturer(c.getString("lecturerId"));
        String pic = c.getString("picUrl");
        JSONObject out = new JSONObject(true);
        out.put("id", c.getString("courseId"));
        out.put("title", c.getString("title"));
        out.put("summary", "共" + c.getIntValue("lessons") + "课时，已更新" + c.getIntValue("published") + "课时");
        out.put("author_name", l == null ? g.appConfig.getString("shopName") : l.getString("name"));
        out.put("pic", pic != null && pic.startsWith("//") ? "http:" + pic : pic);
        out.put("view_count", c.getIntValue("feedNum"));
        out.put("video", "v" + c.getString("courseId"));
        return out;
    }
}

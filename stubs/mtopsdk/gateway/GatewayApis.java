/* Stand-in for the app's mtop gateway server: the APIs it answers and their in-memory data (see
 * GatewayServer). Every answer is computed from the request and from what earlier requests stored.
 * The live app version's APIs are here; the newer version's are in TbdxApis, on the same data. */
package mtopsdk.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class GatewayApis {

    /** A business or system failure; becomes ret "code::message". */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        /** user is null when the call carries no session. Returns the response's data. */
        JSONObject run(JSONObject data, JSONObject user);
    }

    private static final class Api {
        final boolean needLogin;
        final String[] required;
        final Handler handler;

        Api(boolean needLogin, String[] required, Handler handler) {
            this.needLogin = needLogin;
            this.required = required;
            this.handler = handler;
        }
    }

    private static final String WENDAO = "mtop.taobao.coursecenter.wendao.";
    private static final String PEOPLE = "mtop.lifemallweb.peoplecenter.";

    /** APIs whose callers URL-encode every string parameter before sending (the old request helpers). */
    private static final String[] URL_ENCODED = {"mtop.taobao.coursecenter.", "mtop.lifemallweb.",
        "mtop.taobao.tceget.", "mtop.beehive-scenes."};

    private final Map<String, Api> apis = new HashMap<String, Api>();

    final JSONObject appConfig;
    final JSONArray welcome, categories, lecturers, courses, users, questions, praises, appVersions;
    private final JSONArray pendingPush;
    private final Map<String, JSONObject> sentPush = new HashMap<String, JSONObject>();
    long nextId = 1;

    GatewayApis(JSONObject seed) {
        appConfig = obj(seed, "appConfig");
        welcome = arr(seed, "welcome");
        categories = arr(seed, "categories");
        lecturers = arr(seed, "lecturers");
        courses = arr(seed, "courses");
        users = arr(seed, "users");
        questions = arr(seed, "questions");
        praises = arr(seed, "praises");
        appVersions = arr(seed, "appVersions");
        pendingPush = new JSONArray();
        for (JSONArray list : new JSONArray[] {questions, users, lecturers, courses}) {
            for (int i = 0; i < list.size(); i++) {
                for (String k : new String[] {"id", "userId", "courseId"}) {
                    String v = list.getJSONObject(i).getString(k);
                    if (v != null && v.matches("\\d{1,15}")) {
                        nextId = Math.max(nextId, Long.parseLong(v) + 1);
                    }
                }
            }
        }
        for (Object m : arr(seed, "pushMessages")) {
            storePush((JSONObject) m);
        }

        api("mtop.taobao.coursecenter.app.welcome.get", false, this::welcome);
        api(WENDAO + "lecturer.list", false, this::lecturerList);
        api(WENDAO + "role.check", true, (d, u) -> result(new JSONObject(true)
                .fluentPut("userRole", u.getIntValue("role")).fluentPut("userId", u.getString("userId"))
                .fluentPut("nick", u.getString("nick"))));
        api(WENDAO + "question.myquestions", true, this::myQuestions);
        api(WENDAO + "question.detail", false, this::questionDetail, "questionId");
        api(WENDAO + "question.create", true, this::questionCreate, "content", "lecturerId");
        api(WENDAO + "question.answer", true, this::questionAnswer, "questionId", "answerContent");
        api(WENDAO + "praise.create", true, (d, u) -> praise(d, u, true), "target_id");
        api(WENDAO + "praise.cancel", true, (d, u) -> praise(d, u, false), "target_id");
        api(PEOPLE + "buyergetcoursewireless", false, this::myCourses);
        api(PEOPLE + "signupoperatewireless", false, this::setReminder, "courseId", "close");
        api("mtop.push.msg.sendMessage", false, (d, u) -> storePush(d), "notification");
        api("mtop.push.msg.poll", false, this::pollPush);
        api("mtop.push.msg.report", false, this::reportPush, "messageId");
        api("mtop.update.check", false, this::updateCheck, "group", "version");
        new TbdxApis(this, seed);
        new TopApis(this);
    }

    void api(String name, boolean needLogin, Handler h, String... required) {
        apis.put(name, new Api(needLogin, required, h));
    }

    synchronized JSONObject handle(String api, String v, String dataText, String sid, String uid, String nick) {
        JSONObject out = new JSONObject(true);
        out.put("api", api);
        out.put("v", v);
        JSONObject data = new JSONObject();
        String ret;
        try {
            // Only the API name picks the handler, and v is just echoed back into the answer,
            // whereas the mtop gateway resolves an API by name and version together.
            Api a = api == null ? null : apis.get(api);
            if (a == null) {
                throw new Fail("FAIL_SYS_API_NOT_FOUNDED", "API不存在");
            }
            JSONObject in;
            try {
                in = isBlank(dataText) ? new JSONObject() : JSON.parseObject(dataText);
            } catch (RuntimeException e) {
                throw new Fail("FAIL_SYS_PARAM_FORMAT_ERROR", "参数格式错误");
            }
            if (in == null) {
                in = new JSONObject();
            }
            if (startsWithAny(api, URL_ENCODED)) {
                for (Map.Entry<String, Object> e : in.entrySet()) {
                    if (e.getValue() instanceof String) {
                        try {
                            e.setValue(URLDecoder.decode((String) e.getValue(), "UTF-8"));
                        } catch (Exception ignored) {
                            // not encoded: keep as sent
                        }
                    }
                }
            }
            // Any non-blank sid counts as a live session here, and an unknown uid or nick is
            // registered on the spot as a new user. The mtop gateway validates the session itself
            // and answers FAIL_SYS_SESSION_EXPIRED when it does not accept one.
            JSONObject user = sessionUser(sid, uid, nick);
            if (a.needLogin && user == null) {
                throw new Fail("FAIL_SYS_SESSION_EXPIRED", "SESSION过期");
            }
            for (String r : a.required) {
                if (isBlank(in.getString(r))) {
                    throw new Fail("FAIL_SYS_PARAM_MISSING", "缺少参数" + r);
                }
            }
            data = a.handler.run(in, user);
            ret = "SUCCESS::调用成功";
        } catch (Fail f) {
            ret = f.code + "::" + f.getMessage();
        }
        out.put("ret", new JSONArray().fluentAdd(ret));
        out.put("data", data);
        return out;
    }

    // ---- session ----

    /** The user of a call with a session: found by user id, else by nick, else registered as a questioner. */
    private JSONObject sessionUser(String sid, String uid, String nick) {
        if (isBlank(sid)) {
            return null;
        }
        for (Object o : users) {
            if (!isBlank(uid) && uid.equals(((JSONObject) o).getString("userId"))) {
                return (JSONObject) o;
            }
        }
        for (Object o : users) {
            if (!isBlank(nick) && nick.equals(((JSONObject) o).getString("nick"))) {
                return (JSONObject) o;
            }
        }
        JSONObject u = new JSONObject(true);
        u.put("userId", isBlank(uid) ? String.valueOf(nextId++) : uid);
        u.put("nick", isBlank(nick) ? u.getString("userId") : nick);
        u.put("role", 1);
        u.put("courses", new JSONArray());
        users.add(u);
        return u;
    }

    // ---- welcome page ----

    JSONObject welcome(JSONObject d, JSONObject u) {
        String now = now();
        JSONObject page = null;
        for (Object o : welcome) {
            JSONObject w = (JSONObject) o;
            if (w.getString("start").compareTo(now) <= 0 && now.compareTo(w.getString("end")) <= 0) {
                page = w;
                break;
            }
        }
        JSONObject out = new JSONObject(true);
        for (String k : new String[] {"welcomeUrl", "wendaoUrl", "welcomeImg_1280X720", "welcomeImg_1184X720", "welcomeImg_800X400"}) {
            out.put(k, page == null ? "" : str(page.getString(k)));
        }
        out.put("timer", page == null ? "0" : String.valueOf(page.getIntValue("timer")));
        return out;
    }

    // ---- lecturers ----

    private JSONObject lecturerList(JSONObject d, JSONObject u) {
        int category = intParam(d, "categoryId", 0);
        List<Object> all = new ArrayList<Object>();
        for (Object o : lecturers) {
            JSONObject l = (JSONObject) o;
            if (category == 0 || l.getJSONArray("categoryIds").contains(category)) {
                all.add(lecturerView(l));
            }
        }
        int page = Math.max(1, intParam(d, "page", 1));
        return result(new JSONObject(true).fluentPut("page", page).fluentPut("total", all.size())
                .fluentPut("lecturers", page(all, page - 1, pageSize(d))));
    }

    JSONObject lecturerView(JSONObject l) {
        StringBuilder cats = new StringBuilder();
        for (Object id : l.getJSONArray("categoryIds")) {
            for (Object c : categories) {
                if (((JSONObject) c).getIntValue("id") == ((Number) id).intValue()) {
                    cats.append(cats.length() > 0 ? "," : "").append(((JSONObject) c).getString("name"));
                }
            }
        }
        return new JSONObject(true).fluentPut("id", l.getString("id")).fluentPut("name", l.getString("name"))
                .fluentPut("photo", l.getString("photo")).fluentPut("introduction", l.getString("introduction"))
                .fluentPut("courseCategories", cats.toString());
    }

    JSONObject lecturer(String id) {
        for (Object o : lecturers) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // ---- questions and answers ----

    private JSONObject myQuestions(JSONObject d, JSONObject u) {
        String status = d.getString("status");
        boolean answerer = (u.getIntValue("role") & 2) != 0 && !isBlank(u.getString("lecturerId"));
        List<Object> mine = new ArrayList<Object>();
        for (int i = questions.size() - 1; i >= 0; i--) {   // newest first
            JSONObject q = questions.getJSONObject(i);
            boolean asked = u.getString("userId").equals(q.getString("askerId"));
            boolean toMe = answerer && u.getString("lecturerId").equals(q.getString("lecturerId"));
            if ((asked || toMe) && (isBlank(status) || status.equals(statusOf(q)))) {
                mine.add(questionRow(q));
            }
        }
        int page = Math.max(1, intParam(d, "page", 1));
        return result(new JSONObject(true).fluentPut("page", page).fluentPut("total", mine.size())
                .fluentPut("questionList", page(mine, page - 1, pageSize(d))));
    }

    private JSONObject questionRow(JSONObject q) {
        JSONObject l = lecturer(q.getString("lecturerId"));
        JSONObject lv = l == null ? new JSONObject() : lecturerView(l);
        return new JSONObject(true).fluentPut("id", q.getString("id"))
                .fluentPut("content", q.getString("content")).fluentPut("description", str(q.getString("description")))
                .fluentPut("answerContent", str(q.getString("answerContent")))
                .fluentPut("courseCategories", lv.getString("courseCategories"))
                .fluentPut("lecturerId", q.getString("lecturerId")).fluentPut("lecturerName", lv.getString("name"))
                .fluentPut("questionName", nickOf(q.getString("askerId")))
                .fluentPut("questionTime", minutes(q.getString("createTime"))).fluentPut("status", statusOf(q));
    }

    private JSONObject questionDetail(JSONObject d, JSONObject u) {
        JSONObject q = question(d.getString("questionId"));
        JSONObject out = new JSONObject(true);
        out.put("question", new JSONObject(true).fluentPut("id", q.getString("id"))
                .fluentPut("content", q.getString("content")).fluentPut("description", str(q.getString("description")))
                .fluentPut("questionName", nickOf(q.getString("askerId")))
                .fluentPut("questionTime", minutes(q.getString("createTime")))
                .fluentPut("answerContent", str(q.getString("answerContent")))
                .fluentPut("isSsence", q.getBooleanValue("essence"))
                .fluentPut("praiseNumber", String.valueOf(praiseCount(q.getString("id"))))
                .fluentPut("isPraise", u != null && praised(q.getString("id"), u.getString("userId"))));
        if ("1".equals(statusOf(q)) && lecturer(q.getString("lecturerId")) != null) {
            out.put("lecturer", lecturerView(lecturer(q.getString("lecturerId"))));
        }
        out.put("encryptData", encode("question", q.getString("id")));
        return result(out);
    }

    private JSONObject questionCreate(JSONObject d, JSONObject u) {
        JSONObject q = newQuestion(u, d.getString("lecturerId"), d.getString("content"), d.getString("description"), null);
        return result(new JSONObject(true).fluentPut("questionId", q.getString("id"))
                .fluentPut("questionTime", minutes(q.getString("createTime"))));
    }

    private JSONObject questionAnswer(JSONObject d, JSONObject u) {
        JSONObject q = question(d.getString("questionId"));
        if ((u.getIntValue("role") & 2) == 0 || !q.getString("lecturerId").equals(u.getString("lecturerId"))) {
            throw new Fail("NO_PERMISSION", "只有被提问的讲师可以回答");
        }
        if ("1".equals(statusOf(q))) {
            throw new Fail("QUESTION_ANSWERED", "该问题已经回答过了");
        }
        q.put("answerContent", d.getString("answerContent"));
        q.put("answerTime", now());
        return result(new JSONObject(true).fluentPut("questionId", q.getString("id")).fluentPut("status", "1"));
    }

    /** Fails when the user has used up today's questions. */
    void checkCanAsk(JSONObject u) {
        String today = now().substring(0, 10);
        int asked = 0;
        for (Object o : questions) {
            JSONObject q = (JSONObject) o;
            if (u.getString("userId").equals(q.getString("askerId")) && q.getString("createTime").startsWith(today)) {
                asked++;
            }
        }
        if (asked >= appConfig.getIntValue("questionDailyLimit")) {
            throw new Fail("QUESTION_TOO_MORE", "今天已提问" + asked + "次，明天再来吧");
        }
    }

    /** Stores a question of user u to a lecturer; imgUrl (comma-separated picture addresses) may be null. */
    JSONObject newQuestion(JSONObject u, String lecturerId, String content, String description, String imgUrl) {
        if (lecturer(lecturerId) == null) {
            throw new Fail("LECTURER_NOT_EXIST", "讲师不存在");
        }
        checkCanAsk(u);
        JSONObject q = new JSONObject(true);
        q.put("id", String.valueOf(nextId++));
        q.put("askerId", u.getString("userId"));
        q.put("lecturerId", lecturerId);
        q.put("content", content);
        q.put("description", str(description));
        q.put("createTime", now());
        q.put("answerContent", "");
        q.put("essence", false);
        if (!isBlank(imgUrl)) {
            q.put("imgUrl", imgUrl);
        }
        questions.add(q);
        return q;
    }

    private JSONObject praise(JSONObject d, JSONObject u, boolean on) {
        return praise(d.getString("target_id"), u, on);
    }

    JSONObject praise(String questionId, JSONObject u, boolean on) {
        String target = question(questionId).getString("id");
        String uid = u.getString("userId");
        if (on && !praised(target, uid)) {
            praises.add(new JSONObject(true).fluentPut("targetId", target).fluentPut("userId", uid));
        }
        if (!on) {
            for (Iterator<Object> it = praises.iterator(); it.hasNext(); ) {
                JSONObject p = (JSONObject) it.next();
                if (target.equals(p.getString("targetId")) && uid.equals(p.getString("userId"))) {
                    it.remove();
                }
            }
        }
        return result(new JSONObject(true).fluentPut("praiseNumber", String.valueOf(praiseCount(target)))
                .fluentPut("isPraise", on));
    }

    JSONObject question(String id) {
        for (Object o : questions) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new Fail("QUESTION_NOT_EXIST", "问题不存在");
    }

    static String statusOf(JSONObject q) {
        return isBlank(q.getString("answerContent")) ? "0" : "1";
    }

    int praiseCount(String target) {
        int n = 0;
        for (Object o : praises) {
            if (target.equals(((JSONObject) o).getString("targetId"))) {
                n++;
            }
        }
        return n;
    }

    boolean praised(String target, String uid) {
        for (Object o : praises) {
            JSONObject p = (JSONObject) o;
            if (target.equals(p.getString("targetId")) && uid.equals(p.getString("userId"))) {
                return true;
            }
        }
        return false;
    }

    String nickOf(String userId) {
        for (Object o : users) {
            if (((JSONObject) o).getString("userId").equals(userId)) {
                return ((JSONObject) o).getString("nick");
            }
        }
        return "";
    }

    // ---- my courses and reminders (status in "rtn": 0 ok, 13 not logged in, 1 refused) ----

    private JSONObject myCourses(JSONObject d, JSONObject u) {
        if (u == null) {
            return rtn("13", "请先登录");
        }
        int condition = intParam(d, "condition", 0);  // 0 all, 1 still updating, 2 finished
        List<Object> rows = new ArrayList<Object>();
        for (Object o : u.getJSONArray("courses")) {
            JSONObject mine = (JSONObject) o;
            JSONObject c = course(mine.getString("courseId"));
            if (c == null) {
                continue;
            }
            boolean finished = c.getBooleanValue("finished");
            if (condition == 1 && finished || condition == 2 && !finished) {
                continue;
            }
            rows.add(new JSONObject(true).fluentPut("courseId", c.getString("courseId"))
                    .fluentPut("courseTitle", c.getString("title")).fluentPut("itemPicUrl", c.getString("picUrl"))
                    .fluentPut("update", finished ? "已完结，共" + c.getIntValue("lessons") + "节"
                            : "更新至第" + c.getIntValue("published") + "节")
                    .fluentPut("sendMsg", mine.getBooleanValue("remind"))
                    .fluentPut("displaySmsRemind", !finished));
        }
        JSONObject out = rtn("0", "");
        out.put("WirelessCenterCourseVO", new JSONObject(true).fluentPut("myCourseCount", String.valueOf(rows.size()))
                .fluentPut("courseList", page(rows, Math.max(0, intParam(d, "pageNum", 0)), pageSize(d))));
        return out;
    }

    private JSONObject setReminder(JSONObject d, JSONObject u) {
        if (u == null) {
            return rtn("13", "请先登录");
        }
        for (Object o : u.getJSONArray("courses")) {
            JSONObject mine = (JSONObject) o;
            if (mine.getString("courseId").equals(d.getString("courseId"))) {
                JSONObject c = course(mine.getString("courseId"));
                boolean on = intParam(d, "close", 1) == 0;
                if (on && c != null && c.getBooleanValue("finished")) {
                    return rtn("1", "课程已完结，无需提醒");
                }
                mine.put("remind", on);
                return rtn("0", "").fluentPut("courseId", mine.getString("courseId")).fluentPut("sendMsg", on);
            }
        }
        return rtn("1", "未报名该课程");
    }

    JSONObject course(String id) {
        for (Object o : courses) {
            if (((JSONObject) o).getString("courseId").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject rtn(String code, String message) {
        return new JSONObject(true).fluentPut("rtn", code).fluentPut("message", message);
    }

    // ---- push messages ----

    /** Keeps a message for the push poll; answers its ids. */
    private JSONObject storePush(JSONObject d) {
        JSONObject m = new JSONObject(true);
        m.putAll(d);
        m.put("messageId", "m" + nextId++);
        m.put("taskId", "t" + nextId++);
        m.put("sendTime", now());
        pendingPush.add(m);
        return new JSONObject(true).fluentPut("messageId", m.getString("messageId")).fluentPut("taskId", m.getString("taskId"));
    }

    /** Hands out each pending message once; with "target", only messages for it or for everyone. */
    private JSONObject pollPush(JSONObject d, JSONObject u) {
        String target = d.getString("target");
        JSONArray out = new JSONArray();
        for (Iterator<Object> it = pendingPush.iterator(); it.hasNext(); ) {
            JSONObject m = (JSONObject) it.next();
            if (isBlank(target) || isBlank(m.getString("target")) || target.equals(m.getString("target"))) {
                it.remove();
                sentPush.put(m.getString("messageId"), m);
                out.add(m);
            }
        }
        return new JSONObject().fluentPut("messages", out);
    }

    private JSONObject reportPush(JSONObject d, JSONObject u) {
        JSONObject m = sentPush.get(d.getString("messageId"));
        if (m == null) {
            throw new Fail("MESSAGE_NOT_EXIST", "消息不存在");
        }
        m.put("status", str(d.getString("mesgStatus")));
        return new JSONObject(true).fluentPut("messageId", m.getString("messageId")).fluentPut("status", m.getString("status"));
    }

    // ---- update check ----

    private JSONObject updateCheck(JSONObject d, JSONObject u) {
        String current = d.getString("version");
        JSONObject newest = null;
        for (Object o : appVersions) {
            JSONObject v = (JSONObject) o;
            if (v.getString("group").equals(d.getString("group"))
                    && (newest == null || compareVersions(v.getString("version"), newest.getString("version")) > 0)) {
                newest = v;
            }
        }
        boolean has = newest != null && compareVersions(newest.getString("version"), current) > 0;
        JSONObject out = new JSONObject(true);
        out.put("hasUpdate", has);
        out.put("version", has ? newest.getString("version") : current);
        out.put("url", has ? newest.getString("url") : "");
        out.put("info", has ? str(newest.getString("info")) : "");
        out.put("size", has ? newest.getLongValue("size") : 0L);
        if (has) {
            for (String k : new String[] {"pri", "md5"}) {
                if (newest.containsKey(k)) {
                    out.put(k, newest.getString(k));
                }
            }
        }
        return out;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    // ---- helpers ----

    static JSONObject result(JSONObject r) {
        return new JSONObject().fluentPut("result", r);
    }

    int pageSize(JSONObject d) {
        int def = appConfig.getIntValue("pageSize");
        int n = intParam(d, "pageSize", def > 0 ? def : 10);
        return n > 0 ? n : 10;
    }

    static List<Object> page(List<Object> all, int zeroBasedPage, int size) {
        int from = Math.min(all.size(), zeroBasedPage * size);
        return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static int intParam(JSONObject d, String key, int def) {
        String v = d.getString(key);
        if (isBlank(v)) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("FAIL_SYS_PARAM_FORMAT_ERROR", "参数" + key + "不是数字");
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String minutes(String time) {
        return time != null && time.length() >= 16 ? time.substring(0, 16) : str(time);
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JSONObject obj(JSONObject seed, String key) {
        JSONObject o = seed.getJSONObject(key);
        return o == null ? new JSONObject() : o;
    }

    static JSONArray arr(JSONObject seed, String key) {
        JSONArray a = seed.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static boolean startsWithAny(String s, String... prefixes) {
        for (String p : prefixes) {
            if (s.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    /** The public form of an id ("question", "30001" -> URL-safe Base64 of "question:30001"). */
    static String encode(String kind, String id) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString((kind + ":" + id).getBytes(StandardCharsets.UTF_8));
    }

    /** The id inside a public form made by encode; a text that is no such form is taken as the id itself. */
    static String decode(String kind, String text) {
        try {
            String s = new String(Base64.getUrlDecoder().decode(text.trim()), StandardCharsets.UTF_8);
            if (s.startsWith(kind + ":")) {
                return s.substring(kind.length() + 1);
            }
        } catch (IllegalArgumentException e) {
            // not encoded
        }
        return text;
    }
}

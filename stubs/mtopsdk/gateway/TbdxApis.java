/* Stand-in for the app's mtop gateway server, continued (see GatewayApis): the newer app version's
 * APIs, on the same data as the live version's. Q&A (mtop.taobao.tbdx.ask.*), follows and a
 * lecturer's featured course; classes and course outlines (mtop.taobao.tbdx.learn.*); live rooms,
 * their reminders, viewers and chat (mtop.taobao.tbdx.tblive.*); the home page's course, banner and
 * news lists. Answers are shaped as the app's model classes read them: the request helpers take
 * "model", else "result", from the response data. */
package mtopsdk.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import mtopsdk.gateway.GatewayApis.Fail;

import static mtopsdk.gateway.GatewayApis.arr;
import static mtopsdk.gateway.GatewayApis.decode;
import static mtopsdk.gateway.GatewayApis.encode;
import static mtopsdk.gateway.GatewayApis.intParam;
import static mtopsdk.gateway.GatewayApis.isBlank;
import static mtopsdk.gateway.GatewayApis.minutes;
import static mtopsdk.gateway.GatewayApis.now;
import static mtopsdk.gateway.GatewayApis.obj;
import static mtopsdk.gateway.GatewayApis.page;
import static mtopsdk.gateway.GatewayApis.result;
import static mtopsdk.gateway.GatewayApis.statusOf;
import static mtopsdk.gateway.GatewayApis.str;

final class TbdxApis {

    private static final String ASK = "mtop.taobao.tbdx.ask.wendao.";
    private static final String LEARN = "mtop.taobao.tbdx.learn.";
    private static final String LIVE = "mtop.taobao.tbdx.tblive.";
    /** The live room type of a class's room (the room's "classId" names the class). */
    private static final String CLASS_LIVE = "com.alibaba.tbdx.learn.service.live.ClassLiveExtendsService";
    /** Sections per chapter in a generated course outline. */
    private static final int CHAPTER_SIZE = 5;

    private final GatewayApis g;
    private final JSONObject banners;
    private final JSONArray liveRooms, classes, attentions, news;
    private final Map<String, Set<String>> viewers = new HashMap<String, Set<String>>();
    private long lastMessageTime;

    TbdxApis(GatewayApis g, JSONObject seed) {
        this.g = g;
        banners = obj(seed, "banners");
        liveRooms = arr(seed, "liveRooms");
        classes = arr(seed, "classes");
        attentions = arr(seed, "attentions");
        news = arr(seed, "news");

        // ---- Q&A ----
        g.api(ASK + "user.askauth", true, (d, u) -> {
            g.checkCanAsk(u);
            return result(new JSONObject().fluentPut("canAsk", true));
        });
        g.api(ASK + "question.add", true, (d, u) -> inBody(() -> {
            JSONObject q = g.newQuestion(u, d.getString("questionedId"), d.getString("content"), null, d.getString("imgUrl"));
            return model(new JSONObject(true).fluentPut("questionId", q.getString("id"))
                    .fluentPut("questionTime", minutes(q.getString("createTime"))));
        }), "questionedId", "content");
        g.api(ASK + "question.newlist", false, this::newList);
        g.api(ASK + "question.get", false, (d, u) -> detail(first(d, "questionId", "data", "id"), u));
        g.api("mtop.taobao.ask.wendao.question.detail", false, (d, u) -> detail(first(d, "questionId"), u));
        g.api("mtop.taobao.tbdx.ask.question.shared.detail", false,
                (d, u) -> detail(decode("question", d.getString("questionId")), u), "questionId");
        g.api(ASK + "question.answer", true, (d, u) -> inBody(() -> answer(d, u)), "questionId", "content");
        g.api(ASK + "question.lecturertop", true, (d, u) -> lecturerTop(d, u, true), "id");
        g.api(ASK + "question.lecturercancletop", true, (d, u) -> lecturerTop(d, u, false), "id");
        g.api(ASK + "question.downshelf", true, this::downShelf, "id");
        g.api(ASK + "question.myquestion", true, (d, u) -> {
            int status = intParam(d, "status", 8);   // 8: all, else 0 unanswered / 1 answered
            return questionPage(d, q -> u.getString("userId").equals(q.getString("askerId"))
                    && (status == 8 || String.valueOf(status).equals(statusOf(q))), null, u);
        });
        g.api(ASK + "question.myanswer", true, (d, u) -> {
            String answered = intParam(d, "isAnswer", 0) == 1 ? "1" : "0";
            return questionPage(d, q -> isLecturerOf(u, q) && answered.equals(statusOf(q)), null, u);
        });
        g.api(ASK + "question.search", false, (d, u) -> {
            String key = d.getString("keyWords").trim().toLowerCase();
            return questionPage(d, q -> "1".equals(statusOf(q)) && (q.getString("content").toLowerCase().contains(key)
                    || str(q.getString("answerContent")).toLowerCase().contains(key)), null, u);
        }, "keyWords");
        g.api(ASK + "praise.create", true, (d, u) -> inBody(() -> praise(d, u, true)), "id");
        g.api(ASK + "praise.cancel", true, (d, u) -> inBody(() -> praise(d, u, false)), "id");
        g.api(ASK + "categories.list", false, (d, u) -> {
            JSONArray list = new JSONArray();
            for (Object c : g.categories) {
                list.add(new JSONObject(true).fluentPut("id", ((JSONObject) c).getString("id"))
                        .fluentPut("name", ((JSONObject) c).getString("name")));
            }
            return result(new JSONObject().fluentPut("categories", list));
        });
        g.api(ASK + "lecturer.list", false, (d, u) -> result(new JSONObject().fluentPut("lecturers", lecturerPage(d, u))));
        g.api(ASK + "lecturer.asklist", false, (d, u) -> model(new JSONObject(true)
                .fluentPut("page", Math.max(1, intParam(d, "page", 1))).fluentPut("lecturers", lecturerPage(d, u))));
        g.api(ASK + "lecturer.top.list", false, this::topList);
        g.api(ASK + "lecturer.profile", false, (d, u) -> profile(d.getString("lecturerId"), d, u), "lecturerId");
        g.api(ASK + "lecturer.get", false, (d, u) -> profile(decode("lecturer", d.getString("encrypt")), d, u), "encrypt");
        g.api(ASK + "lecturer.attention.create", true, (d, u) -> follow(d, u, true), "lecturerId");
        g.api(ASK + "lecturer.attention.cancle", true, (d, u) -> follow(d, u, false), "lecturerId");
        g.api(ASK + "lecturer.attention.list", true, (d, u) -> {
            List<Object> mine = new ArrayList<Object>();
            for (Object o : attentions) {
                JSONObject l = g.lecturer(((JSONObject) o).getString("lecturerId"));
                if (u.getString("userId").equals(((JSONObject) o).getString("userId")) && l != null) {
                    mine.add(lecturerModel(l, u));
                }
            }
            return result(new JSONObject().fluentPut("lecturers", pageOf(mine, d, "page", "pageSize", 1)));
        });
        g.api(ASK + "highqualitycourse.create", true, (d, u) -> featuredCourse(u, d.getString("courseId")), "courseId");
        g.api(ASK + "highqualitycourse.cancle", true, (d, u) -> featuredCourse(u, ""));
        g.api(ASK + "highqualitycourse.get", true, (d, u) -> featuredCourse(u, null));
        g.api(ASK + "user.get", true, this::userGet);
        g.api(ASK + "appconfig.get", false, (d, u) -> model(new JSONObject(true)
                .fluentPut("shakeOpen", g.appConfig.getBooleanValue("shakeOpen"))
                .fluentPut("shakeOpenType", g.appConfig.getIntValue("shakeOpenType"))
                .fluentPut("shakeOpenValue", str(g.appConfig.getString("shakeOpenValue")))));
        g.api(ASK + "appconfig.welcome", false, (d, u) -> model(g.welcome(d, u)));

        // ---- classes and courses ----
        g.api(LEARN + "student.myList", true, this::myClasses);
        g.api(LEARN + "course.get", false, this::courseOutline, "courseId");
        g.api(LEARN + "wireless.recommend.course.list", false, (d, u) -> {
            JSONArray list = new JSONArray();
            for (Object id : arr(room(d), "courseIds")) {
                JSONObject c = g.course(String.valueOf(id));
                if (c != null) {
                    list.add(new JSONObject(true).fluentPut("bizId", c.getString("courseId")).fluentPut("bizTitle", c.getString("title"))
                            .fluentPut("bizPrice", yuan(c.getLongValue("price"))).fluentPut("bizImg", c.getString("picUrl"))
                            .fluentPut("appBizUrl", courseUrl(c)));
                }
            }
            return model(list);
        }, "liveId");
        g.api("mtop.lifemallweb.courseCenter.getMActivityCourse", false, this::liveCourseList);
        g.api("mtop.lifemallweb.courseCenter.getMCourseList", false, this::courseList);
        g.api("mtop.lifemallweb.coursesearch.query", false, (d, u) -> {
            String key = str(d.getString("key")).trim().toLowerCase();
            List<Object> found = new ArrayList<Object>();
            for (Object o : g.courses) {
                if (((JSONObject) o).getString("title").toLowerCase().contains(key)) {
                    found.add(courseInfo((JSONObject) o));
                }
            }
            int size = g.pageSize(d);
            return new JSONObject(true).fluentPut("rtn", "0").fluentPut("total", String.valueOf(found.size()))
                    .fluentPut("pageCount", String.valueOf((found.size() + size - 1) / size))
                    .fluentPut("courseList", pageOf(found, d, "page", "pageSize", 0));
        });

        // ---- live rooms ----
        g.api(LIVE + "detail", false, (d, u) -> model(liveDetail(room(d), u)), "liveId");
        g.api(LIVE + "notice.create", true, (d, u) -> notice(room(d), u, true), "liveId");
        g.api(LIVE + "notice.cancel", true, (d, u) -> notice(room(d), u, false), "liveId");
        g.api(LIVE + "heartbeat.monitor", false, this::heartbeat, "liveId", "type");
        g.api(LIVE + "custommsg.create", true, this::createMessage, "liveId", "content");
        g.api(LIVE + "custommsg.list", false, this::messages, "liveId");

        // ---- home page banners and news ----
        g.api("mtop.taobao.tceget.xget", false, (d, u) -> {
            JSONObject out = new JSONObject(true);
            for (String sid : parseJson(d.getString("d")).getString("tce_sid").split(",")) {
                JSONArray items = banners.getJSONArray(sid.trim());
                out.put(sid.trim(), new JSONObject().fluentPut("result", items == null ? new JSONArray() : items));
            }
            return result(out);
        }, "d");
        g.api("mtop.beehive-scenes.queryServiceMtop.search", false, (d, u) -> {
            JSONObject p = parseJson(d.getString("params"));
            int size = p.getIntValue("pageSize") > 0 ? p.getIntValue("pageSize") : 10;
            int current = Math.max(1, p.getIntValue("currentPage"));
            return new JSONObject().fluentPut("contents", new JSONObject(true)
                    .fluentPut("currentPage", String.valueOf(current))
                    .fluentPut("totalPage", String.valueOf((news.size() + size - 1) / size))
                    .fluentPut("data", page(new ArrayList<Object>(news), current - 1, size)));
        }, "params");
        new KakaApis(g, seed);
    }

    // ---- questions ----

    /** Answered questions for everyone, the newest answer first; refreshCnt counts those since lastRefreshTime. */
    private JSONObject newList(JSONObject d, JSONObject u) {
        long since = longParam(d, "lastRefreshTime");
        int fresh = 0;
        for (Object o : g.questions) {
            JSONObject q = (JSONObject) o;
            if (listed(q) && "1".equals(statusOf(q)) && since > 0 && millis(q.getString("answerTime")) > since) {
                fresh++;
            }
        }
        JSONObject out = questionPage(d, q -> "1".equals(statusOf(q)),
                Comparator.comparing((JSONObject q) -> str(q.getString("answerTime"))).reversed(), u);
        out.getJSONObject("result").fluentPut("refreshTime", String.valueOf(System.currentTimeMillis()))
                .fluentPut("refreshCnt", String.valueOf(fresh));
        return out;
    }

    /**
     * One page ("page", from 1) of the questions that are not down-shelved and pass keep, as
     * {"result":{"questionList":[...]}}; newest first unless an order is given.
     */
    private JSONObject questionPage(JSONObject d, Predicate<JSONObject> keep, Comparator<JSONObject> order, JSONObject u) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = g.questions.size() - 1; i >= 0; i--) {
            JSONObject q = g.questions.getJSONObject(i);
            if (listed(q) && keep.test(q)) {
                found.add(q);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        List<Object> rows = new ArrayList<Object>();
        for (JSONObject q : found) {
            rows.add(questionModel(q, u));
        }
        return result(new JSONObject().fluentPut("questionList", pageOf(rows, d, "page", "pageSize", 1)));
    }

    /** A question as the app's QuestionModel and ReplyInfo.ReplyQuestion read it. */
    private JSONObject questionModel(JSONObject q, JSONObject u) {
        String id = q.getString("id");
        JSONObject l = g.lecturer(q.getString("lecturerId"));
        boolean asker = u != null && u.getString("userId").equals(q.getString("askerId"));
        JSONArray imgs = new JSONArray();
        for (String s : str(q.getString("imgUrl")).split(",")) {
            if (!isBlank(s)) {
                imgs.add(s.trim());
            }
        }
        JSONObject out = new JSONObject(true).fluentPut("id", id).fluentPut("encrypt", encode("question", id))
                .fluentPut("content", q.getString("content")).fluentPut("description", str(q.getString("description")))
                .fluentPut("imgUrl", imgs).fluentPut("userId", q.getString("askerId"))
                .fluentPut("questionName", g.nickOf(q.getString("askerId"))).fluentPut("isAnonymous", false)
                .fluentPut("questionTime", minutes(q.getString("createTime")))
                .fluentPut("questionedId", q.getString("lecturerId")).fluentPut("lecturerId", q.getString("lecturerId"))
                .fluentPut("lecturerName", l == null ? "" : l.getString("name"))
                .fluentPut("lecturerPhoto", l == null ? "" : l.getString("photo"))
                .fluentPut("lecturerType", l == null ? 0 : l.getIntValue("lecturerType"))
                .fluentPut("status", Integer.parseInt(statusOf(q)))
                .fluentPut("answerContent", str(q.getString("answerContent")))
                .fluentPut("answerContentRich", str(q.getString("answerContentRich")))
                .fluentPut("answerRichList", richList(str(q.getString("answerContentRich"))))
                .fluentPut("answerTime", millis(q.getString("answerTime")))
                .fluentPut("browseCnt", q.getIntValue("browseCnt"))
                .fluentPut("praiseNumber", String.valueOf(g.praiseCount(id)))
                .fluentPut("isPraise", u != null && g.praised(id, u.getString("userId")))
                .fluentPut("isSsence", q.getBooleanValue("essence")).fluentPut("recommendStatus", q.getBooleanValue("essence") ? 1 : 0)
                .fluentPut("isTop", q.getBooleanValue("top"))
                .fluentPut("lecturerTop", q.getBooleanValue("lecturerTop")).fluentPut("isLecturerTop", q.getBooleanValue("lecturerTop"))
                .fluentPut("isAnswerRead", q.getBooleanValue("answerRead") ? 1 : 0)
                .fluentPut("isQuestionRead", q.getBooleanValue("questionRead") ? 1 : 0)
                .fluentPut("isSelfAsk", asker).fluentPut("canAnswer", isLecturerOf(u, q)).fluentPut("copyRight", "");
        JSONObject shop = user(q.getString("askerId")).getJSONObject("shop");
        if (shop != null) {
            out.put("shop", shop);
        }
        return out;
    }

    /** Rich answer text as the rows the detail shows: text pieces {"type":0,"src":text} and the tagged pictures / voices. */
    private static JSONArray richList(String rich) {
        JSONArray rows = new JSONArray();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<\u2042\u2230\u23c7>(.*?)</\u2042\u2230\u23c7>").matcher(rich);
        int start = 0;
        while (m.find()) {
            if (m.start() > start) {
                rows.add(new JSONObject(true).fluentPut("type", 0).fluentPut("src", rich.substring(start, m.start())));
            }
            rows.add(parseJson(m.group(1)));
            start = m.end();
        }
        if (start < rich.length()) {
            rows.add(new JSONObject(true).fluentPut("type", 0).fluentPut("src", rich.substring(start)));
        }
        return rows;
    }

    /** Question detail as ReplyInfo: viewing counts a read, and marks the answer read by its asker or the question by its lecturer. */
    private JSONObject detail(String id, JSONObject u) {
        JSONObject q = visible(g.question(id));
        q.put("browseCnt", q.getIntValue("browseCnt") + 1);
        if (u != null && u.getString("userId").equals(q.getString("askerId")) && "1".equals(statusOf(q))) {
            q.put("answerRead", true);
        }
        if (isLecturerOf(u, q)) {
            q.put("questionRead", true);
        }
        JSONObject l = g.lecturer(q.getString("lecturerId"));
        JSONObject out = new JSONObject(true).fluentPut("question", questionModel(q, u))
                .fluentPut("isAnswser", isLecturerOf(u, q)).fluentPut("encryptData", encode("question", q.getString("id")));
        if (l != null) {
            out.put("lecturer", lecturerModel(l, u));
        }
        return model(out);
    }

    /** Answers, or edits the answer of, a question to the user's own lecturer id. */
    private JSONObject answer(JSONObject d, JSONObject u) {
        JSONObject q = ownQuestion(d.getString("questionId"), u, false);
        if (!"1".equals(statusOf(q))) {
            q.put("answerTime", now());
            q.put("answerRead", false);
        }
        q.put("answerContent", d.getString("content"));
        q.put("answerContentRich", str(d.getString("contentRich")));
        return model(true);
    }

    /** Answers the question's new praise count. */
    private JSONObject praise(JSONObject d, JSONObject u, boolean on) {
        String id = visible(g.question(d.getString("id"))).getString("id");
        g.praise(id, u, on);
        return model(String.valueOf(g.praiseCount(id)));
    }

    /** Pins an answered question on top of its lecturer's profile, or unpins it. */
    private JSONObject lecturerTop(JSONObject d, JSONObject u, boolean on) {
        JSONObject q = ownQuestion(d.getString("id"), u, false);
        if (on && !"1".equals(statusOf(q))) {
            throw new Fail("QUESTION_NOT_ANSWERED", "问题还没有回答");
        }
        q.put("lecturerTop", on);
        return model(true);
    }

    /** Takes a question off every list and out of reach; only its lecturer or an admin may. */
    private JSONObject downShelf(JSONObject d, JSONObject u) {
        JSONObject q = ownQuestion(d.getString("id"), u, true);
        q.put("downShelf", true);
        return model(true);
    }

    /** A listed question that user u answers as its lecturer (or, with adminToo, as an admin). */
    private JSONObject ownQuestion(String id, JSONObject u, boolean adminToo) {
        JSONObject q = visible(g.question(id));
        if (!isLecturerOf(u, q) && !(adminToo && u.getBooleanValue("admin"))) {
            throw new Fail("NO_PERMISSION", "只有被提问的讲师可以操作");
        }
        return q;
    }

    private static JSONObject visible(JSONObject q) {
        if (!listed(q)) {
            throw new Fail("QUESTION_DOWN_SHELF", "问题已下架");
        }
        return q;
    }

    private static boolean listed(JSONObject q) {
        return !q.getBooleanValue("downShelf");
    }

    private static boolean isLecturerOf(JSONObject u, JSONObject q) {
        return u != null && (u.getIntValue("role") & 2) != 0 && q.getString("lecturerId").equals(u.getString("lecturerId"));
    }

    // ---- lecturers, follows, featured course, user ----

    /** A lecturer as the app's AnswerModel (also Attention, MyLecturersItem, ReplyInfo.ReplyLecture) reads it. */
    private JSONObject lecturerModel(JSONObject l, JSONObject u) {
        String id = l.getString("id");
        int answers = 0, pending = 0, reads = 0, praised = 0;
        for (Object o : g.questions) {
            JSONObject q = (JSONObject) o;
            if (listed(q) && id.equals(q.getString("lecturerId"))) {
                reads += q.getIntValue("browseCnt");
                if ("1".equals(statusOf(q))) {
                    answers++;
                    praised += g.praiseCount(q.getString("id"));
                } else {
                    pending++;
                }
            }
        }
        int followers = 0;
        boolean following = false;
        for (Object o : attentions) {
            if (id.equals(((JSONObject) o).getString("lecturerId"))) {
                followers++;
                following |= u != null && u.getString("userId").equals(((JSONObject) o).getString("userId"));
            }
        }
        int limit = g.appConfig.getIntValue("lecturerPendingLimit");
        JSONArray cats = l.getJSONArray("categoryIds");
        JSONObject out = g.lecturerView(l).fluentPut("categoryId", cats.isEmpty() ? "" : cats.getString(0))
                .fluentPut("lecturerType", l.getIntValue("lecturerType")).fluentPut("lecturerKind", l.getIntValue("lecturerKind"))
                .fluentPut("answersCnt", answers).fluentPut("readNums", reads).fluentPut("praiseNums", praised)
                .fluentPut("permission", 1).fluentPut("attentionNums", followers).fluentPut("isAttention", following)
                .fluentPut("isQuestionFull", String.valueOf(limit > 0 && pending >= limit))
                .fluentPut("skillContent", str(l.getString("skill"))).fluentPut("encrypt", encode("lecturer", id));
        JSONObject live = null;
        for (Object o : liveRooms) {
            JSONObject r = (JSONObject) o;
            if (id.equals(r.getString("lecturerId")) && (live == null || rank(r) < rank(live))) {
                live = r;
            }
        }
        if (live != null) {
            out.put("liveCourse", new JSONObject(true).fluentPut("courseId", live.getString("id"))
                    .fluentPut("encryptId", encode("live", live.getString("id"))).fluentPut("courseType", 0)
                    .fluentPut("courseTitle", live.getString("title")).fluentPut("courseTitleDecode", live.getString("title"))
                    .fluentPut("liveStatus", roomStatus(live)).fluentPut("coursePrice", "0")
                    .fluentPut("coursePic1", live.getString("coverImg")).fluentPut("coursePic2", "")
                    .fluentPut("sectionCount", "1").fluentPut("studyNum", String.valueOf(noticeCount(live)))
                    .fluentPut("feedNum", "0").fluentPut("starLivetTime", minutes(live.getString("startTime"))));
        }
        JSONObject featured = g.course(l.getString("highQualityCourseId"));
        if (featured != null) {
            out.put("highQualityCourse", courseBean(featured));
        }
        return out;
    }

    /** A course as AnswerModel.HighQualityCourseBean and ExcellentCourseGetModel read it (price in cents). */
    private JSONObject courseBean(JSONObject c) {
        int students = 0;
        for (Object o : g.users) {
            for (Object mine : ((JSONObject) o).getJSONArray("courses")) {
                if (c.getString("courseId").equals(((JSONObject) mine).getString("courseId"))) {
                    students++;
                }
            }
        }
        JSONObject l = g.lecturer(c.getString("lecturerId"));
        return new JSONObject(true).fluentPut("courseId", c.getString("courseId")).fluentPut("courseTitle", c.getString("title"))
                .fluentPut("courseType", 1).fluentPut("coursePrice", c.getLongValue("price"))
                .fluentPut("coursePic1", c.getString("picUrl")).fluentPut("coursePic2", "")
                .fluentPut("sectionCount", String.valueOf(c.getIntValue("published")))
                .fluentPut("studyNum", String.valueOf(students)).fluentPut("feedNum", String.valueOf(c.getIntValue("feedNum")))
                .fluentPut("liveStatus", "").fluentPut("teacher", l == null ? "" : l.getString("name"));
    }

    /** Lecturers of a category ("categoryId", 0 = all), one page ("page" from 1). */
    private List<Object> lecturerPage(JSONObject d, JSONObject u) {
        int category = intParam(d, "categoryId", 0);
        List<Object> all = new ArrayList<Object>();
        for (Object o : g.lecturers) {
            JSONObject l = (JSONObject) o;
            if (category == 0 || l.getJSONArray("categoryIds").contains(category)) {
                all.add(lecturerModel(l, u));
            }
        }
        return pageOf(all, d, "page", "pageSize", 1);
    }

    /** The lecturers with most answers, and those the user follows. */
    private JSONObject topList(JSONObject d, JSONObject u) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        JSONArray followed = new JSONArray();
        for (Object o : g.lecturers) {
            JSONObject m = lecturerModel((JSONObject) o, u);
            all.add(m);
            if (m.getBooleanValue("isAttention")) {
                followed.add(m.clone());   // a copy: a second reference would be written as a "$ref"
            }
        }
        all.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("answersCnt")).reversed());
        int n = g.appConfig.getIntValue("topLecturers") > 0 ? g.appConfig.getIntValue("topLecturers") : 3;
        return result(new JSONObject(true).fluentPut("answer", new JSONArray(new ArrayList<Object>(all.subList(0, Math.min(n, all.size())))))
                .fluentPut("attention", followed));
    }

    /** A lecturer with the answered questions to them, pinned ones first, then the newest answer. */
    private JSONObject profile(String lecturerId, JSONObject d, JSONObject u) {
        JSONObject l = g.lecturer(lecturerId);
        if (l == null) {
            throw new Fail("LECTURER_NOT_EXIST", "讲师不存在");
        }
        JSONObject page = questionPage(d, q -> lecturerId.equals(q.getString("lecturerId")) && "1".equals(statusOf(q)),
                Comparator.comparing((JSONObject q) -> q.getBooleanValue("lecturerTop"))
                        .thenComparing(q -> str(q.getString("answerTime"))).reversed(), u);
        page.getJSONObject("result").put("lecturer", lecturerModel(l, u));
        return page;
    }

    private JSONObject follow(JSONObject d, JSONObject u, boolean on) {
        JSONObject l = g.lecturer(d.getString("lecturerId"));
        if (l == null) {
            throw new Fail("LECTURER_NOT_EXIST", "讲师不存在");
        }
        for (Iterator<Object> it = attentions.iterator(); it.hasNext(); ) {
            JSONObject a = (JSONObject) it.next();
            if (a.getString("lecturerId").equals(l.getString("id")) && a.getString("userId").equals(u.getString("userId"))) {
                it.remove();
            }
        }
        if (on) {
            attentions.add(new JSONObject(true).fluentPut("userId", u.getString("userId")).fluentPut("lecturerId", l.getString("id")));
        }
        return model(true);
    }

    /** The featured course of the user's lecturer page: courseId null reads it, "" removes it, else sets it. */
    private JSONObject featuredCourse(JSONObject u, String courseId) {
        JSONObject l = (u.getIntValue("role") & 2) == 0 ? null : g.lecturer(u.getString("lecturerId"));
        if (l == null) {
            throw new Fail("NO_PERMISSION", "只有讲师可以设置精选课程");
        }
        if (courseId != null && !courseId.isEmpty()) {
            if (g.course(courseId) == null) {
                throw new Fail("COURSE_NOT_EXIST", "课程不存在");
            }
            l.put("highQualityCourseId", courseId);
            return model(true);
        } else if (courseId != null) {
            l.remove("highQualityCourseId");
            return model(true);
        }
        JSONObject c = g.course(l.getString("highQualityCourseId"));
        return c == null ? new JSONObject() : result(courseBean(c));
    }

    /** The signed-in user as UserLoginModel; a lecturer is known by the lecturer id. */
    private JSONObject userGet(JSONObject d, JSONObject u) {
        JSONObject l = (u.getIntValue("role") & 2) == 0 ? null : g.lecturer(u.getString("lecturerId"));
        int unreadAnswers = 0, unreadQuestions = 0;
        for (Object o : g.questions) {
            JSONObject q = (JSONObject) o;
            if (!listed(q)) {
                continue;
            }
            if (u.getString("userId").equals(q.getString("askerId")) && "1".equals(statusOf(q)) && !q.getBooleanValue("answerRead")) {
                unreadAnswers++;
            }
            if (isLecturerOf(u, q) && "0".equals(statusOf(q)) && !q.getBooleanValue("questionRead")) {
                unreadQuestions++;
            }
        }
        return result(new JSONObject(true).fluentPut("id", l == null ? u.getString("userId") : l.getString("id"))
                .fluentPut("name", l == null ? u.getString("nick") : l.getString("name"))
                .fluentPut("photo", l == null ? str(u.getString("photo")) : l.getString("photo"))
                .fluentPut("role", String.valueOf(u.getIntValue("role")))
                .fluentPut("type", String.valueOf(l == null ? 0 : l.getIntValue("lecturerType")))
                .fluentPut("level", str(u.getString("level"))).fluentPut("levelUrl", str(u.getString("levelUrl")))
                .fluentPut("qrCodeUrl", str(g.appConfig.getString("userQrCodeUrl")) + u.getString("userId"))
                .fluentPut("unReadAnswerNums", String.valueOf(unreadAnswers))
                .fluentPut("unReadQuestionNums", String.valueOf(unreadQuestions))
                .fluentPut("admin", u.getBooleanValue("admin")));
    }

    private JSONObject user(String userId) {
        for (Object o : g.users) {
            if (((JSONObject) o).getString("userId").equals(userId)) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    // ---- classes and courses ----

    /** The user's classes (pages from 1: "curr_page_no"/"limit" or "currentPage"/"pageSize"). */
    private JSONObject myClasses(JSONObject d, JSONObject u) {
        List<Object> mine = new ArrayList<Object>();
        for (Object o : classes) {
            JSONObject c = (JSONObject) o;
            if (arr(c, "studentIds").contains(u.getString("userId"))) {
                JSONArray courseIds = new JSONArray();
                for (Object id : arr(c, "courseIds")) {
                    courseIds.add(new JSONObject().fluentPut("courseId", String.valueOf(id)));
                }
                mine.add(new JSONObject(true).fluentPut("imId", c.getString("imId")).fluentPut("classCourseDOs", courseIds)
                        .fluentPut("classDO", new JSONObject(true).fluentPut("className", c.getString("className"))
                                .fluentPut("classType", c.getString("classType")).fluentPut("detailUrl", c.getString("detailUrl"))
                                .fluentPut("picUrl", c.getString("picUrl")).fluentPut("studentNum", arr(c, "studentIds").size())));
            }
        }
        boolean helper = d.containsKey("curr_page_no");
        return model(new JSONObject().fluentPut("datas", pageOf(mine, d, helper ? "curr_page_no" : "currentPage",
                helper ? "limit" : "pageSize", 1)));
    }

    /**
     * A course's outline as ClassDetailModel: its published lessons as video sections in chapters of
     * CHAPTER_SIZE, then its live rooms as live sections; the rooms live now also as curLiveSection.
     */
    private JSONObject courseOutline(JSONObject d, JSONObject u) {
        JSONObject c = g.course(d.getString("courseId"));
        if (c == null) {
            throw new Fail("COURSE_NOT_EXIST", "课程不存在");
        }
        String courseId = c.getString("courseId");
        int access = u == null ? 1 : enrolled(u, courseId) ? 3 : 2;   // need login / may watch / trial
        JSONArray chapters = new JSONArray();
        JSONArray sections = null;
        for (int i = 1; i <= c.getIntValue("published"); i++) {
            if ((i - 1) % CHAPTER_SIZE == 0) {
                sections = new JSONArray();
                chapters.add(new JSONObject(true).fluentPut("title", "第" + ((i - 1) / CHAPTER_SIZE + 1) + "章").fluentPut("sections", sections));
            }
            String title = c.getString("title") + " 第" + i + "节";
            sections.add(section(courseId + "-" + i, courseId, title, new JSONObject(true).fluentPut("resourceId", courseId + "-" + i)
                    .fluentPut("title", title).fluentPut("startTime", "").fluentPut("endTime", "")
                    .fluentPut("duration", String.valueOf(g.appConfig.getIntValue("sectionMinutes")))
                    .fluentPut("type", 1).fluentPut("status", access).fluentPut("playback", new JSONObject().fluentPut("available", true))));
        }
        JSONArray lives = new JSONArray();
        JSONArray current = new JSONArray();
        for (Object o : liveRooms) {
            JSONObject r = (JSONObject) o;
            if (arr(r, "courseIds").contains(courseId)) {
                int status = roomStatus(r);
                JSONObject res = new JSONObject(true).fluentPut("resourceId", r.getString("id")).fluentPut("title", r.getString("title"))
                        .fluentPut("startTime", r.getString("startTime")).fluentPut("endTime", r.getString("endTime"))
                        .fluentPut("duration", "").fluentPut("type", 2).fluentPut("status", status == 0 ? 5 : status == 1 ? 6 : 7)
                        .fluentPut("playback", new JSONObject().fluentPut("available", status == 2));
                lives.add(section(r.getString("id"), courseId, r.getString("title"), res));
                if (status == 1) {
                    current.add(section(r.getString("id"), courseId, r.getString("title"), res));
                }
            }
        }
        if (!lives.isEmpty()) {
            chapters.add(new JSONObject(true).fluentPut("title", "直播").fluentPut("sections", lives));
        }
        return model(new JSONObject(true).fluentPut("appLiveUrlPrefix", str(g.appConfig.getString("appLiveUrlPrefix")))
                .fluentPut("curLiveSection", current).fluentPut("outlineVO", new JSONObject().fluentPut("chapters", chapters)));
    }

    private static JSONObject section(String id, String courseId, String title, JSONObject resource) {
        return new JSONObject(true).fluentPut("id", id).fluentPut("courseId", courseId).fluentPut("title", title)
                .fluentPut("finished", false).fluentPut("resources", new JSONArray().fluentAdd(resource));
    }

    /** The user signed up for the course, or is in a class that has it. */
    private boolean enrolled(JSONObject u, String courseId) {
        for (Object o : u.getJSONArray("courses")) {
            if (courseId.equals(((JSONObject) o).getString("courseId"))) {
                return true;
            }
        }
        for (Object o : classes) {
            JSONObject c = (JSONObject) o;
            if (arr(c, "studentIds").contains(u.getString("userId")) && arr(c, "courseIds").contains(courseId)) {
                return true;
            }
        }
        return false;
    }

    /** Courses with a live room not yet over, the soonest first ("queryValue": {"retrieveCount"}). */
    private JSONObject liveCourseList(JSONObject d, JSONObject u) {
        int count = parseJson(d.getString("queryValue")).getIntValue("retrieveCount");
        List<JSONObject> rooms = new ArrayList<JSONObject>();
        for (Object o : liveRooms) {
            if (roomStatus((JSONObject) o) <= 1) {
                rooms.add((JSONObject) o);
            }
        }
        rooms.sort(Comparator.comparing((JSONObject r) -> r.getString("startTime")));
        JSONArray list = new JSONArray();
        Set<String> seen = new HashSet<String>();
        for (JSONObject r : rooms) {
            for (Object id : arr(r, "courseIds")) {
                JSONObject c = g.course(String.valueOf(id));
                if (c != null && seen.add(c.getString("courseId")) && (count <= 0 || list.size() < count)) {
                    list.add(new JSONObject(true).fluentPut("courseInfo", courseInfo(c)).fluentPut("courseLiveInfo", new JSONObject(true)
                            .fluentPut("currentOrNextLiveStartTime", r.getString("startTime"))
                            .fluentPut("currentOrNextLiveEndTime", r.getString("endTime"))));
                }
            }
        }
        return new JSONObject(true).fluentPut("courses", list).fluentPut("queryDatetime", now());
    }

    /** All courses, or those of a lecturer category ("cateId"), one page ("page" from 0). */
    private JSONObject courseList(JSONObject d, JSONObject u) {
        int category = intParam(d, "cateId", 0);
        List<Object> all = new ArrayList<Object>();
        for (Object o : g.courses) {
            JSONObject c = (JSONObject) o;
            JSONObject l = g.lecturer(c.getString("lecturerId"));
            if (category == 0 || l != null && l.getJSONArray("categoryIds").contains(category)) {
                JSONObject info = courseInfo(c);
                all.add(new JSONObject(true).fluentPut("courseInfo", info).fluentPut("courseStatisticsInfo", new JSONObject(true)
                        .fluentPut("chapterCount", info.getString("chapterCount")).fluentPut("sectionCount", info.getString("sectionCount"))));
            }
        }
        int page = Math.max(0, intParam(d, "page", 0));
        return new JSONObject(true).fluentPut("courses", pageOf(all, d, "page", "pageSize", 0))
                .fluentPut("hasNextPage", String.valueOf((page + 1) * g.pageSize(d) < all.size()))
                .fluentPut("page", String.valueOf(page)).fluentPut("sum", String.valueOf(all.size()));
    }

    /** A course as the home and search lists' course items read it (prices in yuan). */
    private JSONObject courseInfo(JSONObject c) {
        JSONObject l = g.lecturer(c.getString("lecturerId"));
        int published = c.getIntValue("published");
        return new JSONObject(true).fluentPut("appId", "11").fluentPut("courseId", c.getString("courseId"))
                .fluentPut("itemID", c.getString("courseId")).fluentPut("title", c.getString("title"))
                .fluentPut("coursePic", c.getString("picUrl")).fluentPut("courseType", 1)
                .fluentPut("courseStatus", c.getBooleanValue("finished") ? 2 : 1)
                .fluentPut("price", yuan(c.getLongValue("price"))).fluentPut("orginalPrice", yuan(c.getLongValue("originalPrice")))
                .fluentPut("freeCourse", c.getLongValue("price") == 0 ? "1" : "0")
                .fluentPut("sellerId", c.getString("lecturerId")).fluentPut("sellerNick", l == null ? "" : l.getString("name"))
                .fluentPut("shopName", str(g.appConfig.getString("shopName")))
                .fluentPut("chapterCount", String.valueOf((published + CHAPTER_SIZE - 1) / CHAPTER_SIZE))
                .fluentPut("sectionCount", String.valueOf(published));
    }

    private String courseUrl(JSONObject c) {
        return str(g.appConfig.getString("courseUrl")) + c.getString("courseId");
    }

    // ---- live rooms ----

    private JSONObject room(JSONObject d) {
        String id = decode("live", d.getString("liveId"));
        for (Object o : liveRooms) {
            JSONObject r = (JSONObject) o;
            if (id.equals(r.getString("id")) || id.equals(r.getString("liveId"))) {
                return r;
            }
        }
        throw new Fail("LIVE_NOT_EXIST", "直播不存在");
    }

    /** 0 not started, 1 live, 2 over with a replay, 3 over. */
    private static int roomStatus(JSONObject r) {
        String now = now();
        return now.compareTo(r.getString("startTime")) < 0 ? 0 : now.compareTo(r.getString("endTime")) <= 0 ? 1
                : isBlank(r.getString("replayUrl")) ? 3 : 2;
    }

    /** Live first, then coming, then replays, then over. */
    private static int rank(JSONObject r) {
        int s = roomStatus(r);
        return s == 1 ? 0 : s == 0 ? 1 : s;
    }

    private JSONObject liveDetail(JSONObject r, JSONObject u) {
        int status = roomStatus(r);
        JSONObject anchor = null;
        JSONArray assistants = new JSONArray();
        for (Object o : g.users) {
            JSONObject x = (JSONObject) o;
            if (r.getString("lecturerId").equals(x.getString("lecturerId"))) {
                anchor = x;
            } else if (arr(r, "assistantIds").contains(x.getString("userId"))) {
                assistants.add(liveUser(x));
            }
        }
        JSONObject out = new JSONObject(true).fluentPut("id", r.getString("id")).fluentPut("liveId", r.getString("liveId"))
                .fluentPut("topic", r.getString("topic")).fluentPut("title", r.getString("title")).fluentPut("intro", r.getString("intro"))
                .fluentPut("bizType", "").fluentPut("roomStatus", status)
                .fluentPut("landScape", r.getBooleanValue("landScape"))
                .fluentPut("coverImg16_9", r.getString("coverImg")).fluentPut("coverImg1_1", r.getString("coverImg"))
                .fluentPut("startTime", r.getString("startTime")).fluentPut("endTime", r.getString("endTime"))
                .fluentPut("liveActuallyStartTime", status == 0 ? "" : r.getString("startTime"))
                .fluentPut("serverTimeNow", String.valueOf(System.currentTimeMillis()))
                .fluentPut("liveUrl", status == 1 ? r.getString("liveUrl") : "")
                .fluentPut("replayUrl", status == 2 ? r.getString("replayUrl") : "").fluentPut("replayUrlMp4", "")
                .fluentPut("preUrlList", arr(r, "preUrlList"))
                .fluentPut("accountId", anchor == null ? "" : anchor.getString("userId"))
                .fluentPut("anchor", anchor == null ? new JSONArray() : new JSONArray().fluentAdd(liveUser(anchor)))
                .fluentPut("assistants", assistants)
                .fluentPut("isBanned", String.valueOf(u != null && arr(r, "bannedIds").contains(u.getString("userId"))))
                .fluentPut("isAllBanned", String.valueOf(r.getBooleanValue("allBanned")))
                .fluentPut("isNoticed", u != null && notices(u).contains(r.getString("id")) ? 1 : 0);
        for (Object o : classes) {
            JSONObject c = (JSONObject) o;
            if (c.getString("classId").equals(r.getString("classId"))) {
                out.fluentPut("bizType", CLASS_LIVE).fluentPut("business", new JSONObject(true)
                        .fluentPut("id", c.getString("classId")).fluentPut("className", c.getString("className")));
            }
        }
        if (status == 1) {
            out.put("urlList", new JSONObject().fluentPut("480", new JSONObject().fluentPut("flv", r.getString("liveUrl"))));
        }
        return out;
    }

    /** A user as TDLiveUser; an anchor's alias and picture are their lecturer's. */
    private JSONObject liveUser(JSONObject x) {
        JSONObject l = g.lecturer(x.getString("lecturerId"));
        return new JSONObject(true).fluentPut("tbUid", x.getString("userId")).fluentPut("nick", x.getString("nick"))
                .fluentPut("alias", l == null ? x.getString("nick") : l.getString("name"))
                .fluentPut("picUrl", l == null ? str(x.getString("photo")) : l.getString("photo"))
                .fluentPut("intro", l == null ? "" : l.getString("introduction"));
    }

    /** Sets or clears the user's reminder for a room that is not over. */
    private JSONObject notice(JSONObject r, JSONObject u, boolean on) {
        if (on && roomStatus(r) >= 2) {
            throw new Fail("LIVE_FINISHED", "直播已结束");
        }
        JSONArray mine = notices(u);
        mine.remove(r.getString("id"));
        if (on) {
            mine.add(r.getString("id"));
        }
        return new JSONObject().fluentPut("liveId", r.getString("id")).fluentPut("isNoticed", on ? 1 : 0);
    }

    private static JSONArray notices(JSONObject u) {
        if (u.getJSONArray("liveNotices") == null) {
            u.put("liveNotices", new JSONArray());
        }
        return u.getJSONArray("liveNotices");
    }

    private int noticeCount(JSONObject r) {
        int n = 0;
        for (Object o : g.users) {
            n += notices((JSONObject) o).contains(r.getString("id")) ? 1 : 0;
        }
        return n;
    }

    /** "in"/"on" count the caller as watching the room, "out" no more; answers the number watching. */
    private JSONObject heartbeat(JSONObject d, JSONObject u) {
        JSONObject r = room(d);
        String type = d.getString("type");
        if (!Arrays.asList("in", "on", "out").contains(type)) {
            throw new Fail("FAIL_SYS_PARAM_FORMAT_ERROR", "参数type错误");
        }
        Set<String> watching = viewers.computeIfAbsent(r.getString("id"), k -> new HashSet<String>());
        String who = u == null ? "guest" : u.getString("userId");
        if ("out".equals(type)) {
            watching.remove(who);
        } else {
            watching.add(who);
        }
        return new JSONObject().fluentPut("online", watching.size());
    }

    /** Keeps a chat message (content: the app's message wrapper {"ret":{"type",...}} as JSON text). */
    private JSONObject createMessage(JSONObject d, JSONObject u) {
        JSONObject r = room(d);
        JSONObject ret = parseJson(d.getString("content")).getJSONObject("ret");
        if (ret == null) {
            throw new Fail("FAIL_SYS_PARAM_FORMAT_ERROR", "参数content格式错误");
        }
        if (roomStatus(r) >= 2 || r.getBooleanValue("allBanned")) {
            throw new Fail("LIVE_CHAT_CLOSED", "直播已结束或禁言中");
        }
        lastMessageTime = Math.max(lastMessageTime + 1, System.currentTimeMillis());
        JSONObject m = new JSONObject(true).fluentPut("id", String.valueOf(g.nextId++))
                .fluentPut("createTime", String.valueOf(lastMessageTime)).fluentPut("type", ret.getIntValue("type"))
                .fluentPut("userId", u.getString("userId")).fluentPut("content", d.getString("content"));
        if (r.getJSONArray("messages") == null) {
            r.put("messages", new JSONArray());
        }
        r.getJSONArray("messages").add(m);
        return model(new JSONObject(true).fluentPut("id", m.getString("id")).fluentPut("createTime", m.getString("createTime")));
    }

    /** The newest messages of the types in "msgType" older than "lastRefreshTime" ("0": none yet), newest first. */
    private JSONObject messages(JSONObject d, JSONObject u) {
        JSONArray all = room(d).getJSONArray("messages");
        List<String> types = Arrays.asList(str(d.getString("msgType")).replace(" ", "").split(","));
        long before = longParam(d, "lastRefreshTime");
        int size = intParam(d, "pageSize", 20);
        JSONArray out = new JSONArray();
        for (int i = all == null ? -1 : all.size() - 1; i >= 0 && out.size() < size; i--) {
            JSONObject m = all.getJSONObject(i);
            if ((before <= 0 || m.getLongValue("createTime") < before)
                    && (isBlank(d.getString("msgType")) || types.contains(m.getString("type")))) {
                out.add(new JSONObject(true).fluentPut("createTime", m.getString("createTime")).fluentPut("content", m.getString("content")));
            }
        }
        return model(out);
    }

    // ---- helpers ----

    private static JSONObject model(Object m) {
        return new JSONObject().fluentPut("model", m);
    }

    /** Runs an API whose caller reads business failures from a successful body: {"errorCode","errorMsg"}. */
    private static JSONObject inBody(Supplier<JSONObject> call) {
        try {
            return call.get();
        } catch (Fail f) {
            if (f.code.startsWith("FAIL_SYS_")) {
                throw f;
            }
            return new JSONObject(true).fluentPut("errorCode", f.code).fluentPut("errorMsg", f.getMessage());
        }
    }

    /** One page of all: page number from pageKey (counted from firstPage), page size from sizeKey. */
    private List<Object> pageOf(List<Object> all, JSONObject d, String pageKey, String sizeKey, int firstPage) {
        int size = intParam(d, sizeKey, g.pageSize(new JSONObject()));
        return page(all, Math.max(0, intParam(d, pageKey, firstPage) - firstPage), size > 0 ? size : 10);
    }

    /** The first of the keys with a value; fails as a missing parameter when none has. */
    private static String first(JSONObject d, String... keys) {
        for (String k : keys) {
            if (!isBlank(d.getString(k))) {
                return d.getString(k).trim();
            }
        }
        throw new Fail("FAIL_SYS_PARAM_MISSING", "缺少参数" + keys[0]);
    }

    private static long longParam(JSONObject d, String key) {
        try {
            return isBlank(d.getString(key)) ? 0 : Long.parseLong(d.getString(key).trim());
        } catch (NumberFormatException e) {
            throw new Fail("FAIL_SYS_PARAM_FORMAT_ERROR", "参数" + key + "不是数字");
        }
    }

    private static JSONObject parseJson(String text) {
        try {
            JSONObject o = isBlank(text) ? null : JSON.parseObject(text.trim());
            return o == null ? new JSONObject() : o;
        } catch (RuntimeException e) {
            throw new Fail("FAIL_SYS_PARAM_FORMAT_ERROR", "参数格式错误");
        }
    }

    private static long millis(String time) {
        try {
            return isBlank(time) ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }
}

// Stand-in for the app's points platform (family D, Resource.baseUrl .../point/ and Resource.appUrl
// .../appversion/): the endpoints named by the last two path segments, parameters as a form or a JSON body.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The points platform. Replies {code, msg, data} in UTF-8; code 0 is success. Its data are the seed's
 * "appVersions" {appName: {androidApkVersion, apk}}, the services' "examOnOff", the users, "pointRules"
 * {type: {rule, limit (a day)}}, "staff" {userId, userName, dep}, "pointRecords" {userId, type, score,
 * daysAgo or monthsAgo (then the 10th of that month)} and the "userEntries" (one login point each),
 * "stidMemos" {courseId, stid, stMemo}, "videoNews" {id, title, file}, "videoViewRecords" {userId,
 * videoNewsId, endTime}, "partyNews" {id, type, title, author, publishTime, content, pdf and its
 * pages}, and the online exams of Training.
 */
public class PointServer implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = Http.params(ex);
        switch (Http.name(ex, 2)) {
            case "appversion/findAppVersion":
                appVersion(ex, p);
                break;
            case "address/findOnOff":
                onOff(ex, p);
                break;
            case "userEntry/addUserEntry":
                userEntry(ex, p);
                break;
            case "point/findUserTodayScore":
                todayScore(ex, p);
                break;
            case "userPoint/findUserScoreDetail":
                scoreDetail(ex, p, false);
                break;
            case "userPoint/findDepScoreDetail":
                scoreDetail(ex, p, true);
                break;
            case "userPoint/findUserLastMonthRank":
                rankList(ex, month(-1), false);
                break;
            case "userPoint/findUserPreDayRank":
                rankList(ex, day(-1), false);
                break;
            case "userPoint/findDepLastMonthRank":
                rankList(ex, month(-1), true);
                break;
            case "userPoint/findDepPreDayRank":
                rankList(ex, day(-1), true);
                break;
            case "kaoshi/getListOfTestsToBeTested":
                testsToBeTested(ex, p);
                break;
            case "kaoshi/kaoshiToCode":
                kaoshiToCode(ex, p);
                break;
            case "kaoshi/userScanCode":
                userScanCode(ex, p);
                break;
            case "stid/findStidMemo":
                stidMemo(ex, p);
                break;
            case "videoViewRecord/findVideoNewsAndRecord":
                videoNews(ex, p);
                break;
            case "partyNews/findNewsDetail":
                newsDetail(ex, p);
                break;
            case "partyNews/findNewsList":
                newsList(ex, p);
                break;
            case "videoNews/findVideoList":
                videoList(ex);
                break;
            default:
                Http.notFound(ex);
        }
    }

    static void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Http.json(ex, Http.obj("code", code, "msg", msg, "data", data), "UTF-8");
    }

    /**
     * The latest build of the app named, its file offered under /appversion/.
     */
    private void appVersion(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject app = Seed.get().getJSONObject("appVersions").getJSONObject(String.valueOf(p.get("appName")));
        if (app == null) {
            reply(ex, 1, "应用不存在", null);
            return;
        }
        reply(ex, 0, "成功", Http.obj("androidApkVersion", app.getIntValue("androidApkVersion"),
                "androidApkUrl", "http://" + StubServer.host() + "/appversion/" + app.getString("apk")));
    }

    /**
     * The exam switch of the service whose code is given.
     */
    private void onOff(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject service = Seed.find("services", "code", p.get("serviceCode"));
        if (service == null) {
            reply(ex, 1, "服务编码不存在", null);
            return;
        }
        reply(ex, 0, "成功", service.getString("examOnOff"));
    }

    /**
     * Notes the user's first entry of the day (the login points of later issues count these).
     */
    private void userEntry(HttpExchange ex, Map<String, String> p) throws IOException {
        if (Seed.find("users", "uid", p.get("userId")) == null) {
            reply(ex, 1, "用户不存在", null);
            return;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        synchronized (Seed.class) {
            boolean first = true;
            for (Object o : Seed.list("userEntries")) {
                JSONObject entry = (JSONObject) o;
                first &= !(p.get("userId").equals(entry.getString("userId")) && day.equals(entry.getString("day")));
            }
            if (first) {
                Seed.list("userEntries").add(Http.obj("userId", p.get("userId"), "day", day));
            }
        }
        reply(ex, 0, "成功", null);
    }

    /**
     * yyyy-MM-dd of the day offset days from today.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * yyyy-MM of the month offset months from this one.
     */
    static String month(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, offset);
        return new SimpleDateFormat("yyyy-MM").format(c.getTime());
    }

    /**
     * The points of the user on the days starting with prefix, of the type (null: all), each type
     * capped a day at its rule's limit.
     */
    private static int points(Object userId, String prefix, String type) {
        List<JSONObject> records = new ArrayList<>();
        for (Object o : Seed.list("pointRecords")) {
            JSONObject r = (JSONObject) o;
            Calendar c = Calendar.getInstance();
            if (r.containsKey("monthsAgo")) {
                c.add(Calendar.MONTH, -r.getIntValue("monthsAgo"));
                c.set(Calendar.DAY_OF_MONTH, 10);
            } else {
                c.add(Calendar.DATE, -r.getIntValue("daysAgo"));
            }
            records.add(Http.obj("userId", r.get("userId"), "type", r.get("type"), "score", r.get("score"),
                    "day", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
        }
        for (Object o : Seed.list("userEntries")) {
            records.add(Http.obj("userId", ((JSONObject) o).get("userId"), "type", "login", "score", 1,
                    "day", ((JSONObject) o).get("day")));
        }
        Map<String, Integer> sums = new HashMap<>();
        for (JSONObject r : records) {
            if (String.valueOf(userId).equals(r.getString("userId")) && r.getString("day").startsWith(prefix)
                    && (type == null || type.equals(r.getString("type")))) {
                sums.merge(r.getString("day") + " " + r.getString("type"), r.getIntValue("score"), Integer::sum);
            }
        }
        int total = 0;
        for (Map.Entry<String, Integer> e : sums.entrySet()) {
            total += Math.min(e.getValue(), rule(e.getKey().split(" ")[1]).getIntValue("limit"));
        }
        return total;
    }

    private static JSONObject rule(String type) {
        return Seed.get().getJSONObject("pointRules").getJSONObject(type);
    }

    /**
     * The points of each staff member (by userId) or, per head, of each department (by dep) on the days
     * starting with prefix (the department screens show 人均, per head).
     */
    private static Map<String, Integer> scores(String prefix, boolean byDep) {
        Map<String, Integer> scores = new LinkedHashMap<>();
        Map<String, Integer> heads = new HashMap<>();
        for (Object o : Seed.list("staff")) {
            JSONObject s = (JSONObject) o;
            scores.merge(s.getString(byDep ? "dep" : "userId"), points(s.get("userId"), prefix, null), Integer::sum);
            heads.merge(s.getString(byDep ? "dep" : "userId"), 1, Integer::sum);
        }
        scores.replaceAll((k, v) -> Math.round((float) v / heads.get(k)));
        return scores;
    }

    /**
     * 1 + how many of scores are higher than mine.
     */
    private static int rank(Map<String, Integer> scores, int mine) {
        int rank = 1;
        for (int score : scores.values()) {
            rank += score > mine ? 1 : 0;
        }
        return rank;
    }

    /**
     * The user's points today by type, with each type's limit and rule, today's total and rank, and
     * the total of all days.
     */
    private void todayScore(HttpExchange ex, Map<String, String> p) throws IOException {
        String user = p.get("userId");
        if (Seed.find("staff", "userId", user) == null) {
            reply(ex, 1, "用户不存在", null);
            return;
        }
        int today = points(user, day(0), null);
        JSONObject dto = Http.obj("userId", Integer.valueOf(user), "score", today, "rank", rank(scores(day(0), false), today),
                "totalGoal", points(user, "", null));
        for (String type : Seed.get().getJSONObject("pointRules").keySet()) {
            dto.put(type + "Goal", points(user, day(0), type));
            dto.put(type + "LimitGoal", rule(type).getIntValue("limit"));
            dto.put(type + "Rule", rule(type).getString("rule"));
        }
        reply(ex, 0, "成功", dto);
    }

    /**
     * The points and rank this month and today of the user, or of the user's department.
     */
    private void scoreDetail(HttpExchange ex, Map<String, String> p, boolean byDep) throws IOException {
        JSONObject staff = Seed.find("staff", "userId", p.get("userId"));
        if (staff == null) {
            reply(ex, 1, "用户不存在", null);
            return;
        }
        String key = staff.getString(byDep ? "dep" : "userId");
        Map<String, Integer> month = scores(month(0), byDep);
        Map<String, Integer> day = scores(day(0), byDep);
        reply(ex, 0, "成功", Http.obj("monthScore", month.get(key), "monthRank", rank(month, month.get(key)),
                "dayScore", day.get(key), "dayRank", rank(day, day.get(key))));
    }

    /**
     * Staff members (or departments, named in userName) by their points on the days starting with prefix,
     * highest first.
     */
    private void rankList(HttpExchange ex, String prefix, boolean byDep) throws IOException {
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : scores(prefix, byDep).entrySet()) {
            rows.add(Http.obj("userName", byDep ? e.getKey() : Seed.find("staff", "userId", e.getKey()).get("userName"),
                    "score", e.getValue()));
        }
        rows.sort((a, b) -> b.getIntValue("score") - a.getIntValue("score"));
        reply(ex, 0, "成功", rows);
    }

    /**
     * The user's online exams not yet submitted (Training's "examResults" without answers).
     */
    private void testsToBeTested(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONArray rows = new JSONArray();
        synchronized (Seed.class) {
            for (JSONObject r : Training.rows("examResults", "saccount", p.get("saccount"))) {
                JSONObject exam = Seed.find("onlineExams", "KaoshiID", r.get("KaoshiID"));
                if (!r.containsKey("answers")) {
                    rows.add(Http.obj("RESULT_ID", r.get("RESULT_ID"), "KaoshiID", exam.get("KaoshiID"),
                            "SJName", exam.get("SJName"), "sjFenzhi", Training.total(exam), "BeginTime", exam.get("BeginTime"),
                            "EndTime", exam.get("EndTime"), "Miniutecount", exam.get("Miniutecount"),
                            "CreateSAccount", exam.get("CreateSAccount"), "pwd", exam.get("pwd"), "state", exam.get("state"),
                            "lx", exam.get("lx"), "dbFENZHI", exam.get("dbFENZHI"), "dbCount", exam.get("dbCount")));
                }
            }
        }
        reply(ex, 0, "成功", rows);
    }

    /**
     * Makes kaoshiCode the one valid QR code of the exam kaoshiID ("<serviceCode>_<KaoshiID>").
     */
    private void kaoshiToCode(HttpExchange ex, Map<String, String> p) throws IOException {
        String id = p.get("kaoshiID");
        if (Seed.find("onlineExams", "KaoshiID", id.substring(id.lastIndexOf('_') + 1)) == null) {
            reply(ex, 1, "考试不存在", null);
            return;
        }
        synchronized (Seed.class) {
            Seed.list("kaoshiCodes").removeAll(Training.rows("kaoshiCodes", "kaoshiID", id));
            Seed.list("kaoshiCodes").add(Http.obj("kaoshiCode", p.get("kaoshiCode"), "kaoshiID", id));
        }
        reply(ex, 0, "成功", null);
    }

    /**
     * The exam ("<serviceCode>_<KaoshiID>") whose current QR code was scanned.
     */
    private void userScanCode(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject code = Seed.find("kaoshiCodes", "kaoshiCode", p.get("kaoshiCode"));
        if (code == null) {
            reply(ex, 1, "二维码已失效，请重新扫描", null);
            return;
        }
        reply(ex, 0, "成功", code.getString("kaoshiID"));
    }

    /**
     * The question's explanation; stMemo is left out when there is none.
     */
    private void stidMemo(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject memo = Training.first("stidMemos", "courseId", p.get("courseId"), "stid", p.get("stid"));
        reply(ex, 0, "成功", Http.obj("stMemo", memo == null ? null : memo.getString("stMemo")));
    }

    /**
     * The video's address and title and where the user stopped watching it (0 when never watched).
     */
    private void videoNews(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject video = Seed.find("videoNews", "id", p.get("videoNewsId"));
        if (video == null) {
            reply(ex, 1, "视频不存在", null);
            return;
        }
        JSONObject record = Training.first("videoViewRecords", "userId", p.get("userId"), "videoNewsId", video.get("id"));
        reply(ex, 0, "成功", Http.obj("videoNewsUrl", "http://" + StubServer.host() + "/point/video/" + video.getString("file"),
                "videoNewsTitle", video.get("title"), "endTime", record == null ? 0 : record.getIntValue("endTime")));
    }

    /**
     * The party news article id, the data URL a party list page hands to PartyDetailActivity.
     */
    private void newsDetail(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject news = Seed.find("partyNews", "id", p.get("id"));
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        if (news == null) {
            reply(ex, 1, "新闻不存在", null);
            return;
        }
        news = (JSONObject) news.clone();
        if (news.containsKey("pdf")) {
            news.put("pdfUrl", "http://" + StubServer.host() + "/point/partyFile/" + news.remove("pdf"));
        }
        reply(ex, 0, "成功", news);
    }

    /**
     * The party pages' lists (read from file:// pages, hence the open origin): the news of the type
     * ("party" news or "learn" material) without their content, newest first, and the videos.
     */
    private void newsList(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONArray list = new JSONArray();
        for (JSONObject n : Training.rows("partyNews", "type", p.get("type"))) {
            list.add(Http.obj("id", n.get("id"), "title", n.get("title"), "author", n.get("author"),
                    "publishTime", n.get("publishTime")));
        }
        list.sort((a, b) -> ((JSONObject) b).getString("publishTime").compareTo(((JSONObject) a).getString("publishTime")));
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        reply(ex, 0, "成功", list);
    }

    private void videoList(HttpExchange ex) throws IOException {
        JSONArray list = new JSONArray();
        for (Object o : Seed.list("videoNews")) {
            list.add(Http.obj("id", ((JSONObject) o).get("id"), "title", ((JSONObject) o).get("title")));
        }
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        reply(ex, 0, "成功", list);
    }

    /**
     * GET /point/partyFile/<pdf> of a news item: a PDF of its "pages".
     */
    static void newsFile(HttpExchange ex) throws IOException {
        JSONObject news = Seed.find("partyNews", "pdf", Http.name(ex, 1));
        if (news == null) {
            Http.notFound(ex);
            return;
        }
        Http.send(ex, 200, "application/pdf", SecondServer.pdf(news.getIntValue("id"), news.getIntValue("pages")));
    }
}

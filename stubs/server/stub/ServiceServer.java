// Stand-in for the app's service server (family A, the service_address the directory hands out): the
// endpoints <address>/<name>?code=..&id=.. with the parameters posted as a form; code and id are not checked.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The service server. Replies {status, message, result} in UTF-8; 10000 is success. Its data are the seed's
 * "users" {uid, account, password, uname, phone}, "subjectVersion", "courses" {course_id, course_name,
 * subjects: [{sid, psid, name, size}]}, "tx" {cid, tid, name}, "questions" {qid, cid, sid, type, score,
 * question, options, correctAnswer, analysis}, "cgs" {cid, course_id, name}, "cgLevels" {cid, lid, level,
 * pass_score, name, lx, qids}, "pushes", "libraryCategories", "libraries" {.., content} and "books" {.., content}.
 */
public class ServiceServer implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = Http.params(ex);
        switch (Http.name(ex, 1)) {
            case "shake_hands":
                shakeHands(ex, p);
                break;
            case "login":
                login(ex, p);
                break;
            case "register":
                register(ex, p);
                break;
            case "get_subject_info":
                reply(ex, 10000, "成功", Http.obj("version", Seed.get().getIntValue("subjectVersion"),
                        "subjects", Seed.list("courses")));
                break;
            case "get_all_tx_info":
                reply(ex, 10000, "成功", Seed.list("tx"));
                break;
            case "update_browse_questions_count":
                record(ex, p, "browse_questions_count", "browseCounts");
                break;
            case "update_mock_count":
                record(ex, p, "mock_count", "mockCounts");
                break;
            case "update_library_count":
                record(ex, p, "library_count", "libraryCounts");
                break;
            case "update_check_points_count":
                record(ex, p, "check_points", "checkPointsCounts");
                break;
            case "logout":
                reply(ex, 10000, "退出成功", null);
                break;
            case "get_question_info_by_subject":
                questionInfo(ex, p);
                break;
            case "download_question_zip":
                questionZip(ex, p);
                break;
            case "get_exam_zip":
                examZip(ex, p);
                break;
            case "create_exam":
                createExam(ex, p);
                break;
            case "get_cg":
                cgList(ex, p);
                break;
            case "get_cg_max_level":
                cgMaxLevel(ex, p);
                break;
            case "get_cg_level_info":
                cgLevelInfo(ex, p);
                break;
            case "get_cg_exam":
                cgExam(ex, p);
                break;
            case "update_cg_score":
                cgScore(ex, p);
                break;
            case "get_push_list":
                pushList(ex);
                break;
            case "search_questions_and_answers":
                search(ex, p);
                break;
            case "get_book_list":
                bookList(ex);
                break;
            case "download_book":
                downloadBook(ex, p);
                break;
            case "get_mobile_library_category":
                reply(ex, 10000, "成功", Seed.list("libraryCategories"));
                break;
            case "get_mobile_library":
                library(ex, p);
                break;
            case "get_mobile_library_detail":
                libraryDetail(ex, p);
                break;
            default:
                Http.notFound(ex);
        }
    }

    static void reply(HttpExchange ex, int status, String message, Object result) throws IOException {
        Http.json(ex, Http.obj("status", status, "message", message, "result", result), "UTF-8");
    }

    /**
     * Hex MD5 of the text, as the app sends passwords.
     */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user whose account is given, if pwdMd5 is the MD5 of its password; null otherwise.
     */
    static JSONObject user(String account, String pwdMd5) {
        JSONObject user = Seed.find("users", "account", account);
        if (user == null || pwdMd5 == null || !md5(user.getString("password")).equalsIgnoreCase(pwdMd5)) {
            return null;
        }
        return user;
    }

    static JSONObject userInfo(JSONObject user) {
        return Http.obj("uid", user.getIntValue("uid"), "account", user.getString("account"),
                "uname", user.getString("uname"));
    }

    /**
     * Advertises the subject version; signs the cached account in again when it comes with the right password.
     */
    private void shakeHands(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject result = Http.obj("subject_version", Seed.get().getIntValue("subjectVersion"));
        JSONObject user = user(p.get("account"), p.get("pwd"));
        if (user != null) {
            result.put("user_info", userInfo(user));
        }
        reply(ex, 10000, "成功", result);
    }

    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        if (Seed.find("users", "account", p.get("account")) == null) {
            reply(ex, 30002, "账号不存在", null);
            return;
        }
        JSONObject user = user(p.get("account"), p.get("pwd"));
        if (user == null) {
            reply(ex, 30003, "密码错误", null);
            return;
        }
        reply(ex, 10000, "登录成功", Http.obj("user_info", userInfo(user)));
    }

    /**
     * Adds the account with the next free uid; the password arrives plain.
     */
    private void register(HttpExchange ex, Map<String, String> p) throws IOException {
        String account = p.get("account");
        if (account == null || account.length() == 0 || p.get("pwd") == null || p.get("pwd").length() == 0) {
            reply(ex, 40002, "参数错误", null);
            return;
        }
        synchronized (Seed.class) {
            if (Seed.find("users", "account", account) != null) {
                reply(ex, 40003, "账号已存在", null);
                return;
            }
            int uid = 0;
            for (Object o : Seed.list("users")) {
                uid = Math.max(uid, ((JSONObject) o).getIntValue("uid"));
            }
            Seed.list("users").add(Http.obj("uid", uid + 1, "account", account, "password", p.get("pwd"),
                    "uname", account, "phone", p.get("phone")));
        }
        reply(ex, 10000, "注册成功", null);
    }

    /**
     * Keeps each row of the JSON list posted under param, with the sender's uid, in the seed's list key.
     */
    private void record(HttpExchange ex, Map<String, String> p, String param, String key) throws IOException {
        JSONArray rows;
        try {
            rows = JSON.parseArray(p.get(param));
        } catch (RuntimeException e) {
            rows = null;
        }
        if (rows == null) {
            reply(ex, 40002, "参数错误", null);
            return;
        }
        synchronized (Seed.class) {
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                row.put("uid", p.get("uid") == null ? null : Integer.valueOf(p.get("uid")));
                Seed.list(key).add(row);
            }
        }
        reply(ex, 10000, "成功", null);
    }

    /**
     * The questions of the course's subject and of its child subjects; empty for an unknown subject.
     */
    static List<JSONObject> bank(String cid, String sid) {
        Set<String> sids = new HashSet<>();
        JSONObject course = Seed.find("courses", "course_id", cid);
        for (Object o : course == null ? new JSONArray() : course.getJSONArray("subjects")) {
            JSONObject subject = (JSONObject) o;
            if (subject.getString("sid").equals(sid) || subject.getString("psid").equals(sid)) {
                sids.add(subject.getString("sid"));
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : Seed.list("questions")) {
            JSONObject q = (JSONObject) o;
            if (q.getString("cid").equals(cid) && sids.contains(q.getString("sid"))) {
                rows.add(q);
            }
        }
        return rows;
    }

    /**
     * A question as the app stores it: correct is 1 for a true judgement, answerCount the number of options.
     */
    static JSONObject info(JSONObject q) {
        JSONArray options = q.getJSONArray("options");
        return Http.obj("qid", q.getIntValue("qid"), "sid", q.getIntValue("sid"), "score", q.getIntValue("score"),
                "type", q.getIntValue("type"), "correct", "正确".equals(q.getString("correctAnswer")) ? 1 : 0,
                "answerCount", options == null ? 0 : options.size(), "correctAnswer", q.getString("correctAnswer"));
    }

    private static void questions(HttpExchange ex, List<JSONObject> rows) throws IOException {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject q : rows) {
            result.add(info(q));
        }
        if (result.isEmpty()) {
            reply(ex, 10001, "暂无试题", null);
        } else {
            reply(ex, 10000, "成功", result);
        }
    }

    private void questionInfo(HttpExchange ex, Map<String, String> p) throws IOException {
        questions(ex, bank(p.get("course_id"), p.get("subject_id")));
    }

    /**
     * The subject's pages as a zip; 409 when the bank is empty.
     */
    private void questionZip(HttpExchange ex, Map<String, String> p) throws IOException {
        List<JSONObject> rows = bank(p.get("course_id"), p.get("subject_id"));
        if (rows.isEmpty()) {
            Http.send(ex, 409, "text/plain; charset=UTF-8", "题库为空".getBytes("UTF-8"));
            return;
        }
        Zips.send(ex, Zips.questions(rows, false), "application/zip");
    }

    /**
     * The pages of the questions listed in "qids" (e.g. "2001,2002,"), each under its sid.
     */
    private void examZip(HttpExchange ex, Map<String, String> p) throws IOException {
        List<String> qids = Arrays.asList(String.valueOf(p.get("qids")).split(","));
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : Seed.list("questions")) {
            if (qids.contains(((JSONObject) o).getString("qid"))) {
                rows.add((JSONObject) o);
            }
        }
        Zips.send(ex, Zips.questions(rows, true), "application/zip");
    }

    /**
     * The subject's questions of the types listed in "type" (e.g. "1,2,3").
     */
    private void createExam(HttpExchange ex, Map<String, String> p) throws IOException {
        List<String> types = Arrays.asList(String.valueOf(p.get("type")).split(","));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject q : bank(p.get("course_id"), p.get("subject_id"))) {
            if (types.contains(q.getString("type"))) {
                rows.add(q);
            }
        }
        questions(ex, rows);
    }

    /**
     * The levels of a post, in level order as seeded.
     */
    static List<JSONObject> levels(String cid) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : Seed.list("cgLevels")) {
            if (((JSONObject) o).getString("cid").equals(cid)) {
                rows.add((JSONObject) o);
            }
        }
        return rows;
    }

    static JSONObject level(String cid, String lid) {
        for (JSONObject level : levels(cid)) {
            if (level.getString("lid").equals(lid)) {
                return level;
            }
        }
        return null;
    }

    /**
     * The posts of the course the app sends as subject_id; zgs is their number of levels.
     */
    private void cgList(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONArray rows = new JSONArray();
        for (Object o : Seed.list("cgs")) {
            JSONObject cg = (JSONObject) o;
            if (cg.getString("course_id").equals(p.get("subject_id"))) {
                rows.add(Http.obj("cid", cg.getIntValue("cid"), "name", cg.getString("name"),
                        "zgs", levels(cg.getString("cid")).size()));
            }
        }
        if (rows.isEmpty()) {
            reply(ex, 10001, "暂无岗位", null);
        } else {
            reply(ex, 10000, "成功", rows);
        }
    }

    /**
     * The highest open level: one past the highest level passed (state 2), at most the last level.
     */
    private void cgMaxLevel(HttpExchange ex, Map<String, String> p) throws IOException {
        List<JSONObject> levels = levels(p.get("cid"));
        if (levels.isEmpty()) {
            reply(ex, 10001, "暂无关卡", null);
            return;
        }
        int max = 1;
        for (Object o : Seed.list("cgScores")) {
            JSONObject score = (JSONObject) o;
            JSONObject level = level(score.getString("cid"), score.getString("lid"));
            if (level != null && score.getString("cid").equals(p.get("cid")) && score.getIntValue("state") == 2) {
                max = Math.max(max, level.getIntValue("level") + 1);
            }
        }
        reply(ex, 10000, "成功", Math.min(max, levels.size()));
    }

    private void cgLevelInfo(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONArray rows = new JSONArray();
        for (JSONObject level : levels(p.get("cid"))) {
            rows.add(Http.obj("cid", level.getIntValue("cid"), "lid", level.getIntValue("lid"),
                    "level", level.getIntValue("level"), "pass_score", level.getIntValue("pass_score"),
                    "name", level.getString("name"), "lx", level.getIntValue("lx")));
        }
        if (rows.isEmpty()) {
            reply(ex, 10001, "暂无关卡", null);
        } else {
            reply(ex, 10000, "成功", rows);
        }
    }

    /**
     * The questions the level lists in qids.
     */
    private void cgExam(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject level = level(p.get("cid"), p.get("lid"));
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : Seed.list("questions")) {
            JSONObject q = (JSONObject) o;
            if (level != null && level.getJSONArray("qids").contains(q.getInteger("qid"))) {
                rows.add(q);
            }
        }
        questions(ex, rows);
    }

    /**
     * Keeps the level's result in the seed's "cgScores"; a pass (state 2) opens the next level.
     */
    private void cgScore(HttpExchange ex, Map<String, String> p) throws IOException {
        if (level(p.get("cid"), p.get("lid")) == null) {
            reply(ex, 10001, "关卡不存在", null);
            return;
        }
        synchronized (Seed.class) {
            Seed.list("cgScores").add(Http.obj("cid", Integer.valueOf(p.get("cid")), "lid", Integer.valueOf(p.get("lid")),
                    "score", Integer.valueOf(p.get("score")), "state", Integer.valueOf(p.get("state")),
                    "start_time", Long.valueOf(p.get("start_time")), "end_time", Long.valueOf(p.get("end_time")),
                    "lx", Integer.valueOf(p.get("lx"))));
        }
        reply(ex, 10000, "成功", null);
    }

    /**
     * The push messages, newest first; the seed's times are in milliseconds, the app reads seconds.
     */
    private void pushList(HttpExchange ex) throws IOException {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : Seed.list("pushes")) {
            JSONObject row = new JSONObject(true);
            row.putAll((JSONObject) o);
            row.put("push_timestamp", row.getLongValue("push_timestamp") / 1000);
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("push_timestamp"), a.getLongValue("push_timestamp")));
        reply(ex, 10000, "成功", rows);
    }

    /**
     * The questions whose text or analysis holds the keyword, as {id, name}.
     */
    private void search(HttpExchange ex, Map<String, String> p) throws IOException {
        String keyword = p.get("keyword");
        if (keyword == null || keyword.length() == 0) {
            reply(ex, 40002, "参数错误", null);
            return;
        }
        JSONArray rows = new JSONArray();
        for (Object o : Seed.list("questions")) {
            JSONObject q = (JSONObject) o;
            if (q.getString("question").contains(keyword) || String.valueOf(q.getString("analysis")).contains(keyword)) {
                rows.add(Http.obj("id", q.getIntValue("qid"), "name", q.getString("question")));
            }
        }
        if (rows.isEmpty()) {
            reply(ex, 10001, "没有检索到相关结果", null);
        } else {
            reply(ex, 10000, "成功", rows);
        }
    }

    /**
     * The row without its "content", which the lists do not carry.
     */
    static JSONObject withoutContent(Object o) {
        JSONObject row = new JSONObject(true);
        row.putAll((JSONObject) o);
        row.remove("content");
        return row;
    }

    /**
     * The books; size is the byte length of the text the download serves.
     */
    private void bookList(HttpExchange ex) throws IOException {
        JSONArray rows = new JSONArray();
        for (Object o : Seed.list("books")) {
            JSONObject row = withoutContent(o);
            row.put("size", ((JSONObject) o).getString("content").getBytes("UTF-8").length);
            rows.add(row);
        }
        if (rows.isEmpty()) {
            reply(ex, 10001, "暂无图书", null);
        } else {
            reply(ex, 10000, "成功", rows);
        }
    }

    /**
     * The book's text (UTF-8) when bid and file_name name the same book; 404 otherwise.
     */
    private void downloadBook(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject book = Seed.find("books", "bid", p.get("bid"));
        if (book == null || !book.getString("file_name").equals(p.get("file_name"))) {
            Http.notFound(ex);
            return;
        }
        Zips.send(ex, book.getString("content").getBytes("UTF-8"), "text/plain; charset=UTF-8");
    }

    /**
     * The articles of a category; 10001 for an unknown category.
     */
    private void library(HttpExchange ex, Map<String, String> p) throws IOException {
        if (Seed.find("libraryCategories", "category_id", p.get("category_id")) == null) {
            reply(ex, 10001, "分类不存在", null);
            return;
        }
        JSONArray rows = new JSONArray();
        for (Object o : Seed.list("libraries")) {
            if (((JSONObject) o).getString("category_id").equals(p.get("category_id"))) {
                rows.add(withoutContent(o));
            }
        }
        reply(ex, 10000, "成功", rows);
    }

    /**
     * The article as a page for the app's WebView.
     */
    private void libraryDetail(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject article = Seed.find("libraries", "lid", p.get("lid"));
        if (article == null) {
            Http.notFound(ex);
            return;
        }
        String page = "<html><head><meta charset=\"utf-8\"><title>" + article.getString("title")
                + "</title></head><body><h3>" + article.getString("title") + "</h3><p>" + article.getString("author")
                + "</p>" + article.getString("content") + "</body></html>";
        Http.send(ex, 200, "text/html; charset=UTF-8", page.getBytes("UTF-8"));
    }
}

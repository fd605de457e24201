// Stand-in for the app's second server (family B), its training and online-exam endpoints: training classes,
// registrations, course sign-ins, evaluations, training-needs votes and online exams.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The training endpoints of the second server, asked by SecondServer for the names it does not know.
 * Replies {StatusCode:"10000", result, ...} as GB2312 bytes; 10001 is no data. Its data are the seed's
 * "pxClasses" {pxbID, uuid (the QR code), pxName, dates, ..., lecturers: [jsID], condition}, "pxLecturers"
 * {jsID, CName}, "pxRegistrations" {saccount, pxbID, bmStatus}, "pxCourses" {kcID, pxbID, ..., LecturerID},
 * "pxSigns", "pxEvaluationItems", "pxEvaluations", "votes" {id, title, memo, voteETime, items: [{MxID,
 * content, options}]}, "voteAnswers" {voteid, saccount, MxID, S}, "onlineExams" {KaoshiID, SJName, COURSE_ID,
 * banks: [{MULU_ID, psid}], ...} and "examResults" {RESULT_ID, KaoshiID, saccount, and once submitted
 * answers {qid: answer}, BTime, ETime}; a paper is family A's "questions" of COURSE_ID in the banks.
 * saccount is always the user's uid.
 */
public class Training {

    static boolean handle(String name, Map<String, String> p, HttpExchange ex) throws IOException {
        synchronized (Seed.class) {
            switch (name) {
                case "GetOutOfClass":
                    classes(ex, p, 0);
                    break;
                case "GetAccessToTheClass":
                    classes(ex, p, 1);
                    break;
                case "GetTheFinishedClass":
                    classes(ex, p, 2);
                    break;
                case "StudentRegistration":
                    register(ex, p);
                    break;
                case "CourseCheck":
                    courseCheck(ex, p);
                    break;
                case "GetAllTrainingRequestionVote":
                    votes(ex, p);
                    break;
                case "GetTheDetailsOfTheTrainingClass":
                    classDetail(ex, p);
                    break;
                case "GetTheClassSignToRecord":
                    signs(ex, p);
                    break;
                case "AcquisitionOfClassEvaluationRecords":
                    evaluations(ex, p);
                    break;
                case "GetListOfTestsToBeTested":
                    exams(ex, p, false);
                    break;
                case "GetTheListOfExams":
                    exams(ex, p, true);
                    break;
                case "GetDetailsOfTheInvestigation":
                    vote(ex, p);
                    break;
                case "InsetreDetailsOfTheInvestigation":
                    voteAnswer(ex, p);
                    break;
                case "GetTheDetailsOfTheExam":
                    examDetail(ex, p);
                    break;
                case "ObtainingQuestionBank":
                    banks(ex, p);
                    break;
                case "InquireOfClassCourses":
                    courses(ex, p);
                    break;
                case "DisplayCourseEvaluationList":
                    evaluationItems(ex, p);
                    break;
                case "ClassTeacherEvaluation":
                    evaluate(ex, p);
                    break;
                case "SubmissionOfTest":
                    submit(ex, p);
                    break;
                case "GetTestQuestions":
                    testQuestions(ex, p);
                    break;
                case "GetInformationFromTheCompletedTestPaper":
                    completed(ex, p);
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Success: StatusCode "10000" and the given keys and values, in pairs.
     */
    private static void reply(HttpExchange ex, Object... pairs) throws IOException {
        ok(ex, Http.obj(pairs));
    }

    private static void ok(HttpExchange ex, JSONObject fields) throws IOException {
        JSONObject body = Http.obj("StatusCode", "10000");
        body.putAll(fields);
        Http.json(ex, body, "GB2312");
    }

    /**
     * No data: StatusCode "10001" with the message and no result.
     */
    private static void none(HttpExchange ex, String message) throws IOException {
        Http.json(ex, Http.obj("StatusCode", "10001", "message", message), "GB2312");
    }

    /**
     * Rows startIndex to endIndex (1-based) of rows, each numbered in "Row"; no data when none are left.
     */
    private static void page(HttpExchange ex, List<JSONObject> rows, Map<String, String> p) throws IOException {
        List<JSONObject> page = SecondServer.page(rows, p);
        int row = Integer.parseInt(p.get("startIndex"));
        for (JSONObject r : page) {
            r.put("Row", row++);
        }
        if (page.isEmpty()) {
            none(ex, "没有更多数据");
        } else {
            reply(ex, "result", page);
        }
    }

    /**
     * The elements of list(key) whose fields, as strings, equal the given values (field and value in pairs).
     */
    static List<JSONObject> rows(String key, Object... pairs) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : Seed.list(key)) {
            JSONObject row = (JSONObject) o;
            boolean all = true;
            for (int i = 0; i < pairs.length; i += 2) {
                all &= String.valueOf(pairs[i + 1]).equals(row.getString((String) pairs[i]));
            }
            if (all) {
                rows.add(row);
            }
        }
        return rows;
    }

    static JSONObject first(String key, Object... pairs) {
        List<JSONObject> rows = rows(key, pairs);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * A copy of the given keys of from.
     */
    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String key : keys) {
            o.put(key, from.get(key));
        }
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Classes not joined (0: neither registered nor ended), joined (1: registered, not ended) or finished
     * (2: registered and ended).
     */
    private static void classes(HttpExchange ex, Map<String, String> p, int state) throws IOException {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : Seed.list("pxClasses")) {
            JSONObject c = (JSONObject) o;
            JSONObject reg = first("pxRegistrations", "saccount", p.get("saccount"), "pxbID", c.get("pxbID"));
            boolean ended = c.getString("pxendDate").compareTo(now()) < 0;
            if (state == (ended ? (reg == null ? -1 : 2) : (reg == null ? 0 : 1))) {
                JSONObject row = pick(c, "pxbID", "pxName", "pxstartDate", "pxendDate");
                row.put("bmStatus", reg == null ? "未报名" : reg.getString("bmStatus"));
                rows.add(row);
            }
        }
        page(ex, rows, p);
    }

    /**
     * Registers the user for the class whose id, or QR code, is pxbID, until its registration deadline.
     */
    private static void register(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject c = Seed.find("pxClasses", "pxbID", p.get("pxbID"));
        if (c == null) {
            c = Seed.find("pxClasses", "uuid", p.get("pxbID"));
        }
        if (c == null) {
            reply(ex, "result", "培训班不存在");
        } else if (first("pxRegistrations", "saccount", p.get("saccount"), "pxbID", c.get("pxbID")) != null) {
            reply(ex, "result", "您已报名该培训班");
        } else if (c.getString("bmendrq").compareTo(now()) < 0) {
            reply(ex, "result", "报名已截止");
        } else {
            Seed.list("pxRegistrations").add(Http.obj("saccount", p.get("saccount"), "pxbID", c.get("pxbID"), "bmStatus", "已报名"));
            reply(ex, "result", "报名成功");
        }
    }

    /**
     * Signs a registered user in to a course of the class, or out when the last record was a sign-in.
     */
    private static void courseCheck(HttpExchange ex, Map<String, String> p) throws IOException {
        if (first("pxCourses", "pxbID", p.get("pxbID"), "kcID", p.get("kcID")) == null) {
            none(ex, "课程不存在");
        } else if (first("pxRegistrations", "saccount", p.get("saccount"), "pxbID", p.get("pxbID")) == null) {
            reply(ex, "result", "您未报名该培训班");
        } else {
            List<JSONObject> signs = rows("pxSigns", "saccount", p.get("saccount"), "pxbID", p.get("pxbID"), "kcID", p.get("kcID"));
            String status = !signs.isEmpty() && "签到".equals(signs.get(signs.size() - 1).getString("qdStatus")) ? "签退" : "签到";
            Seed.list("pxSigns").add(Http.obj("qdID", Seed.list("pxSigns").size() + 1, "saccount", p.get("saccount"),
                    "pxbID", p.get("pxbID"), "kcID", p.get("kcID"), "qdDate", now(), "qdStatus", status));
            reply(ex, "result", status + "成功");
        }
    }

    /**
     * The user's sign-in records in the class.
     */
    private static void signs(HttpExchange ex, Map<String, String> p) throws IOException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : rows("pxSigns", "saccount", p.get("saccount"), "pxbID", p.get("pxbID"))) {
            JSONObject row = pick(s, "qdID", "qdDate", "qdStatus");
            row.put("kcmc", Seed.find("pxCourses", "kcID", s.get("kcID")).getString("kcmc"));
            rows.add(row);
        }
        page(ex, rows, p);
    }

    /**
     * The class, its lecturers and its registration conditions.
     */
    private static void classDetail(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject c = Seed.find("pxClasses", "pxbID", p.get("pxbID"));
        if (c == null) {
            none(ex, "培训班不存在");
            return;
        }
        JSONArray lecturers = new JSONArray();
        for (Object id : c.getJSONArray("lecturers")) {
            lecturers.add(Seed.find("pxLecturers", "jsID", id));
        }
        reply(ex, "result", new JSONObject[]{pick(c, "pxbID", "pxName", "pxstartDate", "pxendDate", "pxlxid", "pxjbid",
                "pxType", "xbdw", "pxAddress", "pxContent", "bmendrq")}, "lecturer", lecturers, "condition", c.get("condition"));
    }

    /**
     * The courses of the class.
     */
    private static void courses(HttpExchange ex, Map<String, String> p) throws IOException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : rows("pxCourses", "pxbID", p.get("pxbID"))) {
            rows.add(pick(c, "kcID", "startDate", "endDate", "kcmc", "kcContent", "pxHours", "image1"));
        }
        if (rows.isEmpty()) {
            none(ex, "暂无课程");
        } else {
            reply(ex, "result", rows);
        }
    }

    /**
     * The course's lecturer and the items to rate.
     */
    private static void evaluationItems(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject c = first("pxCourses", "pxbID", p.get("pxbID"), "kcID", p.get("kcID"));
        if (c == null) {
            none(ex, "课程不存在");
            return;
        }
        JSONObject lecturer = Seed.find("pxLecturers", "jsID", c.get("LecturerID"));
        reply(ex, "lecture", new JSONObject[]{Http.obj("LecturerID", c.get("LecturerID"), "CName", lecturer.get("CName"))},
                "result", Seed.list("pxEvaluationItems"));
    }

    /**
     * Keeps the user's ratings of a lecturer ({pxbID, saccount, lecturerid, result: [{ValueID, score,
     * describe}]}), replacing earlier ones.
     */
    private static void evaluate(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject sent = JSON.parseObject(p.get("json"));
        Seed.list("pxEvaluations").removeAll(rows("pxEvaluations", "saccount", sent.get("saccount"),
                "pxbID", sent.get("pxbID"), "lecturerid", sent.get("lecturerid")));
        for (Object o : sent.getJSONArray("result")) {
            JSONObject item = (JSONObject) o;
            Seed.list("pxEvaluations").add(Http.obj("saccount", sent.get("saccount"), "pxbID", sent.get("pxbID"),
                    "lecturerid", sent.get("lecturerid"), "ValueID", item.get("ValueID"), "score", item.get("score"),
                    "describe", item.get("describe"), "pjrq", now()));
        }
        reply(ex, "result", "评价成功");
    }

    /**
     * The user's ratings in the class.
     */
    private static void evaluations(HttpExchange ex, Map<String, String> p) throws IOException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : rows("pxEvaluations", "saccount", p.get("saccount"), "pxbID", p.get("pxbID"))) {
            rows.add(Http.obj("CName", Seed.find("pxLecturers", "jsID", e.get("lecturerid")).get("CName"),
                    "V_Text", Seed.find("pxEvaluationItems", "ValueID", e.get("ValueID")).get("V_Text"),
                    "LecturerID", e.get("lecturerid"), "pjfenzhi", e.getDouble("score"), "pjMemo", e.get("describe"),
                    "pjrq", e.get("pjrq")));
        }
        page(ex, rows, p);
    }

    /**
     * The votes, all (isjoin 2), those the user answered (1) or not yet (0).
     */
    private static void votes(HttpExchange ex, Map<String, String> p) throws IOException {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : Seed.list("votes")) {
            JSONObject v = (JSONObject) o;
            boolean voted = first("voteAnswers", "voteid", v.get("id"), "saccount", p.get("saccount")) != null;
            if ("2".equals(p.get("isjoin")) || "1".equals(p.get("isjoin")) == voted) {
                rows.add(pick(v, "id", "title", "voteETime"));
            }
        }
        page(ex, rows, p);
    }

    /**
     * The vote's questions with the options the user ticked (S 1).
     */
    private static void vote(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject v = Seed.find("votes", "id", p.get("voteid"));
        if (v == null) {
            none(ex, "调查不存在");
            return;
        }
        JSONArray result = new JSONArray();
        for (Object o : v.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject answer = first("voteAnswers", "voteid", v.get("id"), "saccount", p.get("saccount"), "MxID", item.get("MxID"));
            JSONArray problem = new JSONArray();
            for (int i = 0; i < item.getJSONArray("options").size(); i++) {
                problem.add(Http.obj("X", item.getJSONArray("options").get(i), "S", answer == null ? 0 : answer.getJSONArray("S").get(i)));
            }
            result.add(Http.obj("MxID", item.get("MxID"), "content", item.get("content"), "problem", problem));
        }
        reply(ex, "header", new JSONObject[]{pick(v, "title", "memo")}, "result", result);
    }

    /**
     * Keeps the user's answers {voteid, saccount, votedetail: [[S of each option..., MxID]]}, replacing earlier ones.
     */
    private static void voteAnswer(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject sent = JSON.parseObject(p.get("json"));
        if (Seed.find("votes", "id", sent.get("voteid")) == null) {
            none(ex, "调查不存在");
            return;
        }
        Seed.list("voteAnswers").removeAll(rows("voteAnswers", "voteid", sent.get("voteid"), "saccount", sent.get("saccount")));
        for (Object o : sent.getJSONArray("votedetail")) {
            JSONArray detail = (JSONArray) o;
            Seed.list("voteAnswers").add(Http.obj("voteid", sent.get("voteid"), "saccount", sent.get("saccount"),
                    "MxID", detail.get(detail.size() - 1), "S", detail.subList(0, detail.size() - 1)));
        }
        reply(ex, "result", "提交成功");
    }

    /**
     * The questions of the exam's paper: family A's objective questions (types 1 to 3, the ones the app's
     * exam screen shows) of its course in its banks.
     */
    static List<JSONObject> questions(JSONObject exam) {
        List<JSONObject> questions = new ArrayList<>();
        for (Object b : exam.getJSONArray("banks")) {
            for (JSONObject q : rows("questions", "cid", exam.get("COURSE_ID"), "sid", ((JSONObject) b).get("MULU_ID"))) {
                if (q.getIntValue("type") >= 1 && q.getIntValue("type") <= 3) {
                    questions.add(q);
                }
            }
        }
        return questions;
    }

    /**
     * The full marks of the exam's paper.
     */
    static float total(JSONObject exam) {
        float total = 0;
        for (JSONObject q : questions(exam)) {
            total += q.getFloatValue("score");
        }
        return total;
    }

    private static long millis(String time) {
        try {
            return time == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The result's score, from its answers against the questions' correct answers (a true/false answer
     * is "1" or "0"): earned (result), right (sumAnswer), wrong (sumerror), unanswered, full marks
     * (score), seconds taken (sumtime) and question count (subject).
     */
    static JSONObject score(JSONObject result) {
        JSONObject answers = result.containsKey("answers") ? result.getJSONObject("answers") : new JSONObject();
        List<JSONObject> questions = questions(Seed.find("onlineExams", "KaoshiID", result.get("KaoshiID")));
        float earned = 0;
        int right = 0;
        int wrong = 0;
        for (JSONObject q : questions) {
            String answer = answers.getString(q.getString("qid"));
            if (answer == null || answer.isEmpty()) {
                continue;
            }
            if (q.getIntValue("type") == 1) {
                answer = answer.replace("1", "正确").replace("0", "错误");
            }
            if (answer.equals(q.getString("correctAnswer"))) {
                earned += q.getFloatValue("score");
                right++;
            } else {
                wrong++;
            }
        }
        return Http.obj("result", earned, "sumAnswer", right, "sumUnanswered", questions.size() - right - wrong,
                "sumerror", wrong, "score", total(Seed.find("onlineExams", "KaoshiID", result.get("KaoshiID"))),
                "sumtime", (millis(result.getString("ETime")) - millis(result.getString("BTime"))) / 1000,
                "subject", questions.size());
    }

    /**
     * The user's exams, taken (with the score) or not yet.
     */
    private static void exams(HttpExchange ex, Map<String, String> p, boolean taken) throws IOException {
        JSONArray rows = new JSONArray();
        for (JSONObject r : rows("examResults", "saccount", p.get("saccount"))) {
            if (r.containsKey("answers") == taken) {
                JSONObject exam = Seed.find("onlineExams", "KaoshiID", r.get("KaoshiID"));
                JSONObject score = score(r);
                rows.add(Http.obj("Kaoshi_ID", exam.get("KaoshiID"), "RESULT_ID", r.get("RESULT_ID"),
                        "SJ_Name", exam.get("SJName"), "SJ_FENZHI", score.get("score"), "SJ_DEFEN", score.get("result"),
                        "BeginTime", exam.get("BeginTime"), "EndTime", exam.get("EndTime"),
                        "Miniutecount", exam.get("Miniutecount"), "Time", score.get("sumtime")));
            }
        }
        if (rows.isEmpty()) {
            none(ex, "暂无考试");
        } else {
            reply(ex, "result", rows);
        }
    }

    private static void examDetail(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject exam = Seed.find("onlineExams", "KaoshiID", p.get("kaoshiID"));
        if (exam == null) {
            none(ex, "考试不存在");
            return;
        }
        reply(ex, "result", new JSONObject[]{Http.obj("Kaoshi_ID", exam.get("KaoshiID"), "SJ_Name", exam.get("SJName"),
                "SJ_FENZHI", total(exam), "BeginTime", exam.get("BeginTime"), "EndTime", exam.get("EndTime"),
                "Miniutecount", exam.get("Miniutecount"), "db_FENZHI", exam.get("dbFENZHI"), "db_count", exam.get("dbCount"))});
    }

    /**
     * The course and subjects (banks) the result's paper is drawn from.
     */
    private static void banks(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject r = Seed.find("examResults", "RESULT_ID", p.get("RESULT_ID"));
        if (r == null) {
            none(ex, "考试不存在");
            return;
        }
        JSONObject exam = Seed.find("onlineExams", "KaoshiID", r.get("KaoshiID"));
        reply(ex, "COURSE_ID", exam.get("COURSE_ID"), "result", exam.get("banks"));
    }

    /**
     * The paper's questions, without their answers.
     */
    private static void testQuestions(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject r = Seed.find("examResults", "RESULT_ID", p.get("RESULT_ID"));
        if (r == null) {
            none(ex, "考试不存在");
            return;
        }
        JSONArray rows = new JSONArray();
        for (JSONObject q : questions(Seed.find("onlineExams", "KaoshiID", r.get("KaoshiID")))) {
            rows.add(pick(q, "qid", "type", "score", "question", "options"));
        }
        reply(ex, "result", rows);
    }

    /**
     * Keeps the answers {result: {qid: answer}, BTime, ETime, RESULT_ID} as the result's and scores them.
     */
    private static void submit(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject sent = JSON.parseObject(p.get("strjson"));
        JSONObject r = Seed.find("examResults", "RESULT_ID", sent.get("RESULT_ID"));
        if (r == null) {
            none(ex, "考试不存在");
            return;
        }
        r.put("answers", sent.getJSONObject("result"));
        r.put("BTime", sent.get("BTime"));
        r.put("ETime", sent.get("ETime"));
        ok(ex, score(r));
    }

    /**
     * The score of a submitted result.
     */
    private static void completed(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject r = Seed.find("examResults", "RESULT_ID", p.get("result_id"));
        if (r == null || !r.containsKey("answers")) {
            none(ex, "暂无成绩");
            return;
        }
        ok(ex, score(r));
    }
}

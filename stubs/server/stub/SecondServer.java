// Stand-in for the app's second server (family B, the service_second_address the directory hands out, an
// .asmx-style service): the endpoints <address>/<Name> with the parameters posted as a form.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The second server. Replies {StatusCode, result} as GB2312 bytes; 10000 is success, 10001 no data.
 * Each endpoint is one case below and one method. Its data are the seed's "categories" {categoryid, type
 * (1 = the Temp variants, 2 = the others), categoryname, categorycode, parentid, isleaf, levelcode,
 * Description}, "resources" {resourceid, categoryid, resourcename, htmlpath, pages, ...}, "experts" {account,
 * uname, isExpert, permission} and "expertQuestions" {questionid, categoryid, title, questioncontent, account,
 * submittime, views, answerid (0 = no answer), answercontent, answeraccount, answertime, isrelease}.
 * The Training endpoints are handed to Training.handle.
 */
public class SecondServer implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = Http.params(ex);
        String name = Http.name(ex, 1);
        switch (name) {
            case "GetAllTechnologyCategory":
            case "GetAllTechnologyCategoryTemp":
                categories(ex, name.endsWith("Temp") ? 1 : 2);
                break;
            case "GetAllTechnologyCategorybyLevel":
            case "GetAllTechnologyCategorybyLevelTemp":
                reply(ex, 10000, children(0, name.endsWith("Temp") ? 1 : 2));
                break;
            case "GetResourcesbyPage":
            case "GetResourcesTempbyPage":
                resources(ex, p, name.contains("Temp") ? 1 : 2);
                break;
            case "CheckUrlFileExist":
                reply(ex, resource(p.get("url")) == null ? 10001 : 10000, null);
                break;
            case "UpdateResourceViewTime":
            case "UpdateResourceViewTempTime":
                resourceView(ex, p, name.contains("Temp") ? 1 : 2);
                break;
            case "GetReleaseQuestionsbyPage":
                questions(ex, p, "release", typeName(p.get("where")));
                break;
            case "GetReleaseQuestionsByConandPage":
                questions(ex, p, "release", null);
                break;
            case "GetSubmitQuestionsByAccountNameandStatus":
                questions(ex, p, "status", null);
                break;
            case "GetAnswerQuestionsByAccountName":
                questions(ex, p, "answered", null);
                break;
            case "GetUnanweredQuestionsbyAccountName":
                questions(ex, p, "open", null);
                break;
            case "IsHavingPermissionByAccountName":
                reply(ex, 10000, Http.obj("isHavingPermission", expert(p.get("strAccountName"), "permission")));
                break;
            case "IsExpert":
                reply(ex, 10000, Http.obj("isExpert", expert(p.get("strAccountName"), "isExpert")));
                break;
            case "SubmitQuestion":
                submitQuestion(ex, p);
                break;
            case "SetQuestionAnswerByQID":
                answer(ex, p, Seed.find("expertQuestions", "questionid", p.get("QID")), true);
                break;
            case "UpdateQuestionAnswerByAID":
                answer(ex, p, "0".equals(p.get("AID")) ? null : Seed.find("expertQuestions", "answerid", p.get("AID")),
                        false);
                break;
            case "UpdateQuestionViewTime":
                questionView(ex, p);
                break;
            case "UpdateMobileRecordCG":
                recordCg(ex, p);
                break;
            case "RushThroughPoint":
                rushThroughPoint(ex, p);
                break;
            case "GetExamDetail":
                examDetail(ex, p);
                break;
            default:
                if (!Training.handle(name, p, ex)) {
                    Http.notFound(ex);
                }
        }
    }

    /**
     * Sends {StatusCode, result} and any further keys and values, in pairs, as GB2312.
     */
    static void reply(HttpExchange ex, int statusCode, Object result, Object... more) throws IOException {
        JSONObject body = Http.obj("StatusCode", statusCode, "result", result);
        body.putAll(Http.obj(more));
        Http.json(ex, body, "GB2312");
    }

    /**
     * The base the resources' htmlpath is appended to; its files are served by file().
     */
    static String domain() {
        return "http://" + StubServer.host() + "/files";
    }

    /**
     * Rows startIndex to endIndex (1-based, inclusive) of list.
     */
    static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
        int start = Integer.parseInt(p.get("startIndex"));
        int end = Math.min(Integer.parseInt(p.get("endIndex")), list.size());
        return start > end ? new ArrayList<JSONObject>() : list.subList(start - 1, end);
    }

    private void categories(HttpExchange ex, int type) throws IOException {
        JSONArray result = new JSONArray();
        for (JSONObject c : Training.rows("categories", "type", type)) {
            result.add(Http.obj("categoryname", c.getString("categoryname"), "categorycode", c.getIntValue("categorycode"),
                    "categoryid", c.getIntValue("categoryid"), "parentid", c.getIntValue("parentid"), "state", 1,
                    "isleaf", c.getIntValue("isleaf"), "levelcode", c.getIntValue("levelcode"),
                    "Description", c.getString("Description")));
        }
        reply(ex, 10000, result);
    }

    /**
     * The categories of the type under parent, each with its own children when it has any.
     */
    private JSONArray children(int parent, int type) {
        JSONArray result = new JSONArray();
        for (JSONObject c : Training.rows("categories", "parentid", parent)) {
            if (c.getIntValue("type") == type) {
                JSONObject node = Http.obj("categoryname", c.getString("categoryname"), "categoryid",
                        c.getIntValue("categoryid"), "parentid", parent, "isleaf", c.getIntValue("isleaf"));
                JSONArray below = children(c.getIntValue("categoryid"), type);
                if (!below.isEmpty()) {
                    node.put("children", below);
                }
                result.add(node);
            }
        }
        return result;
    }

    static JSONObject category(Object id) {
        return Seed.find("categories", "categoryid", id);
    }

    /**
     * The quoted value of field='..' in the app's where text, '' read as '; null if absent.
     */
    private static String quoted(String where, String regex) {
        Matcher m = Pattern.compile(regex).matcher(where == null ? "" : where);
        return m.find() ? m.group(1).replace("''", "'") : null;
    }

    private static String typeName(String where) {
        return quoted(where, "typename='((?:[^']|'')*)'");
    }

    /**
     * The resources of the type, filtered by the where text's category name and name part.
     */
    private void resources(HttpExchange ex, Map<String, String> p, int type) throws IOException {
        String typeName = typeName(p.get("where"));
        String like = quoted(p.get("where"), "resourcename like '%((?:[^']|'')*)%'");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : Seed.list("resources")) {
            JSONObject r = (JSONObject) o;
            JSONObject c = category(r.get("categoryid"));
            if (c.getIntValue("type") == type && (typeName == null || typeName.equals(c.getString("categoryname")))
                    && (like == null || r.getString("resourcename").contains(like))) {
                JSONObject row = new JSONObject(true);
                row.putAll(r);
                row.remove("pages");
                row.put("resourcetypename", c.getString("categoryname"));
                row.put("resourcetype", type);
                list.add(row);
            }
        }
        List<JSONObject> rows = page(list, p);
        reply(ex, rows.isEmpty() ? 10001 : 10000, rows, "domain", domain());
    }

    /**
     * The resource whose file the full URL names; null if none.
     */
    static JSONObject resource(String url) {
        if (url == null || !url.startsWith(domain())) {
            return null;
        }
        return Seed.find("resources", "htmlpath", url.substring(domain().length()));
    }

    private void resourceView(HttpExchange ex, Map<String, String> p, int type) throws IOException {
        JSONObject r = Seed.find("resources", "resourceid", p.get("resourceid"));
        if (r == null || category(r.get("categoryid")).getIntValue("type") != type) {
            reply(ex, 10001, null);
            return;
        }
        synchronized (Seed.class) {
            r.put("views", r.getIntValue("views") + 1);
            Seed.list("resourceViews").add(Http.obj("resourceid", r.getIntValue("resourceid"), "accoutName",
                    p.get("accoutName"), "viewtime", p.get("viewtime")));
        }
        reply(ex, 10000, null);
    }

    /**
     * Serves GET /files/<htmlpath> of a resource: a PDF of the resource's page count.
     */
    static void file(HttpExchange ex) throws IOException {
        JSONObject r = resource("http://" + StubServer.host() + ex.getRequestURI().getPath());
        if (r == null) {
            Http.notFound(ex);
            return;
        }
        Http.send(ex, 200, "application/pdf", pdf(r.getIntValue("resourceid"), r.getIntValue("pages")));
    }

    /**
     * A minimal valid PDF: catalog, page tree, font, and per page a page object and its text.
     */
    static byte[] pdf(int id, int pages) throws IOException {
        StringBuilder s = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 700 Td (Resource " + id + " page " + (i + 1) + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >>"
                    + " /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(s.length());
            s.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = s.length();
        s.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            s.append(String.format("%010d 00000 n \n", offset));
        }
        s.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
                .append("\n%%EOF\n");
        return s.toString().getBytes("ISO-8859-1");
    }

    /**
     * The name shown for an account: its user's uname, else its expert's, else the account.
     */
    static String uname(String account) {
        JSONObject u = Seed.find("users", "account", account);
        if (u == null) {
            u = Seed.find("experts", "account", account);
        }
        return u == null || u.getString("uname") == null ? account : u.getString("uname");
    }

    /**
     * "true" when the account's expert entry has the flag set, else "false".
     */
    private static String expert(String account, String flag) {
        JSONObject e = Seed.find("experts", "account", account);
        return String.valueOf(e != null && e.getBooleanValue(flag));
    }

    /**
     * One question row as the app reads it.
     */
    static JSONObject questionRow(JSONObject q, int row) {
        boolean answered = q.getIntValue("answerid") != 0;
        return Http.obj("Row", row, "questionid", q.getIntValue("questionid"),
                "questiontypename", category(q.get("categoryid")).getString("categoryname"),
                "title", q.getString("title"), "submitusername", uname(q.getString("account")),
                "questioncontent", q.getString("questioncontent"), "submittime", q.getString("submittime"),
                "answertime", answered ? q.getString("answertime") : "",
                "questionstate", answered ? 1 : 0, "questionstatename", answered ? "已回答" : "未回答",
                "isreleasename", q.getIntValue("isrelease") == 1 ? "已发布" : "未发布",
                "answerid", q.getIntValue("answerid"), "answercontent", answered ? q.getString("answercontent") : "",
                "answerusername", answered ? uname(q.getString("answeraccount")) : "",
                "questionviews", q.getIntValue("views"), "views", q.getIntValue("views"),
                "answerAccountName", answered ? q.getString("answeraccount") : "");
    }

    /**
     * A page of questions, newest first: "release" = answered and released (with category name and search
     * text con), "status" = the account's by status (0 released, 1 answered not released, 2 no answer),
     * "answered" = answered by the account, "open" = others' questions not yet answered, for experts only.
     */
    private void questions(HttpExchange ex, Map<String, String> p, String kind, String typeName) throws IOException {
        String account = p.get("strAccountName");
        List<JSONObject> list = new ArrayList<>();
        for (Object o : Seed.list("expertQuestions")) {
            JSONObject q = (JSONObject) o;
            boolean answered = q.getIntValue("answerid") != 0;
            boolean released = answered && q.getIntValue("isrelease") == 1;
            String status = released ? "0" : answered ? "1" : "2";
            boolean keep;
            if (kind.equals("release")) {
                String con = p.get("con");
                keep = released && (typeName == null
                        || typeName.equals(category(q.get("categoryid")).getString("categoryname")))
                        && (con == null || q.getString("title").contains(con) || q.getString("questioncontent").contains(con));
            } else if (kind.equals("status")) {
                keep = q.getString("account").equals(account) && status.equals(p.get("status"));
            } else if (kind.equals("answered")) {
                keep = answered && q.getString("answeraccount").equals(account);
            } else {
                keep = !answered && expert(account, "isExpert").equals("true") && !q.getString("account").equals(account);
            }
            if (keep) {
                list.add(q);
            }
        }
        list.sort((a, b) -> b.getString("submittime").compareTo(a.getString("submittime")));
        JSONArray result = new JSONArray();
        int row = Integer.parseInt(p.get("startIndex"));
        for (JSONObject q : page(list, p)) {
            result.add(questionRow(q, row++));
        }
        reply(ex, result.isEmpty() ? 10001 : 10000, result);
    }

    /**
     * Adds the question with the next free id; intQuestionType is its category id.
     */
    private void submitQuestion(HttpExchange ex, Map<String, String> p) throws IOException {
        if (category(p.get("intQuestionType")) == null || Seed.find("users", "account", p.get("strSubmitUser")) == null) {
            reply(ex, 10001, null);
            return;
        }
        synchronized (Seed.class) {
            int id = 0;
            for (Object o : Seed.list("expertQuestions")) {
                id = Math.max(id, ((JSONObject) o).getIntValue("questionid"));
            }
            Seed.list("expertQuestions").add(Http.obj("questionid", id + 1,
                    "categoryid", Integer.valueOf(p.get("intQuestionType")), "title", p.get("strTitle"),
                    "questioncontent", p.get("strQuestionContent"), "account", p.get("strSubmitUser"),
                    "submittime", p.get("strSubmitTime"), "views", 0, "answerid", 0, "isrelease", 0));
        }
        reply(ex, 10000, null);
    }

    /**
     * Sets the question's answer (a new answer id when fresh) from the sending expert.
     */
    private void answer(HttpExchange ex, Map<String, String> p, JSONObject q, boolean fresh) throws IOException {
        if (q == null || !expert(p.get("strAccountName"), "isExpert").equals("true")) {
            reply(ex, 10001, null);
            return;
        }
        synchronized (Seed.class) {
            if (fresh) {
                int id = 0;
                for (Object o : Seed.list("expertQuestions")) {
                    id = Math.max(id, ((JSONObject) o).getIntValue("answerid"));
                }
                q.put("answerid", id + 1);
            }
            q.put("answercontent", p.get("strAnswerContent"));
            q.put("answeraccount", p.get("strAccountName"));
            q.put("answertime", p.get("strAnswerTime"));
            q.put("isrelease", Integer.valueOf(p.get("isrelease")));
        }
        reply(ex, 10000, null);
    }

    private void questionView(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject q = Seed.find("expertQuestions", "questionid", p.get("QID"));
        if (q == null) {
            reply(ex, 10001, null);
            return;
        }
        synchronized (Seed.class) {
            q.put("views", q.getIntValue("views") + 1);
        }
        reply(ex, 10000, null);
    }

    /**
     * Keeps the account's study progress; the caller that is used reads "status", so it is sent as well.
     */
    private void recordCg(HttpExchange ex, Map<String, String> p) throws IOException {
        if (Seed.find("users", "account", p.get("AccountName")) == null) {
            reply(ex, 10001, null, "status", 10001);
            return;
        }
        JSONObject record = new JSONObject(true);
        for (String key : new String[] {"course_id", "mulu_id", "total_gs", "current_gs", "timestamp"}) {
            record.put(key, Long.valueOf(p.get(key)));
        }
        record.put("AccountName", p.get("AccountName"));
        synchronized (Seed.class) {
            Seed.list("cgRecords").add(record);
        }
        reply(ex, 10000, Training.rows("cgRecords", "AccountName", p.get("AccountName")).size(), "status", 10000);
    }

    /**
     * Keeps the checkpoint the user (saccount = uid) reached; replies with the highest one reached.
     */
    private void rushThroughPoint(HttpExchange ex, Map<String, String> p) throws IOException {
        if (Seed.find("users", "uid", p.get("saccount")) == null) {
            reply(ex, 10001, null);
            return;
        }
        int best = Integer.parseInt(p.get("checkpointNumber"));
        synchronized (Seed.class) {
            for (JSONObject r : Training.rows("rushThrough", "saccount", p.get("saccount"))) {
                best = Math.max(best, r.getIntValue("checkpointNumber"));
            }
            Seed.list("rushThrough").add(Http.obj("saccount", p.get("saccount"),
                    "checkpointNumber", Integer.valueOf(p.get("checkpointNumber"))));
        }
        reply(ex, 10000, Http.obj("saccount", p.get("saccount"), "checkpointNumber", best));
    }

    /**
     * The answer sheet of a submitted paper (the Training seed's "examResults" and "onlineExams", family A's
     * "questions" and "tx"): per question the correct flags, the user's flags (a true/false answer is "1"
     * or "0", choices are letters) and the marks.
     */
    private void examDetail(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject r = Seed.find("examResults", "RESULT_ID", p.get("RESULT_ID"));
        if (r == null || r.getJSONObject("answers") == null) {
            reply(ex, 10001, null);
            return;
        }
        JSONObject exam = Seed.find("onlineExams", "KaoshiID", r.get("KaoshiID"));
        JSONArray ds = new JSONArray();
        for (JSONObject q : Training.questions(exam)) {
            int tx = q.getIntValue("type");
            String correct = q.getString("correctAnswer");
            String answer = r.getJSONObject("answers").getString(q.getString("qid"));
            boolean right = answer != null && (tx == 1 ? answer.equals(correct.equals("正确") ? "1" : "0")
                    : answer.equals(correct));
            JSONObject row = Http.obj("DETALS_ID", ds.size() + 1, "RESULT_ID", r.get("RESULT_ID"),
                    "Kaoshi_id", r.get("KaoshiID"), "SAccount", r.get("saccount"),
                    "Defen", right ? q.getFloatValue("score") : 0, "result", answer,
                    "YuejuanResult", right ? "√" : "×", "COURSE_ID", q.get("cid"), "ST_ID", q.get("qid"),
                    "TX", tx, "FENZHI", q.getFloatValue("score"), "NrText", q.getString("question"),
                    "HAVEMEDIA", false, "wbs", false);
            for (JSONObject t : Training.rows("tx", "tid", tx)) {
                if (t.getIntValue("cid") == q.getIntValue("cid")) {
                    row.put("Txname", t.getString("name"));
                }
            }
            if (tx == 1) {
                row.put("TORFANSWER", correct.equals("正确"));
                row.put("TORFANSWER1", answer == null ? null : answer.equals("1"));
            } else {
                for (char c = 'A'; c <= 'F'; c++) {
                    row.put(String.valueOf(c), correct.indexOf(c) >= 0);
                    row.put(c + "1", answer != null && answer.indexOf(c) >= 0);
                }
            }
            ds.add(row);
        }
        reply(ex, 10000, Http.obj("ds", ds));
    }
}

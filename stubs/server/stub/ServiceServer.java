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
import java.util.Map;

/**
 * The service server. Replies {status, message, result} in UTF-8; 10000 is success. Its data are the seed's
 * "users" {uid, account, password, uname, phone}, "subjectVersion", "courses" {course_id, course_name,
 * subjects: [{sid, psid, name, size}]} and "tx" {cid, tid, name}.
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
}

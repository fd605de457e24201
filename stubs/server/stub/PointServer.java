// Stand-in for the app's points platform (family D, Resource.baseUrl .../point/ and Resource.appUrl
// .../appversion/): the endpoints named by the last two path segments, parameters as a form or a JSON body.
package stub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The points platform. Replies {code, msg, data} in UTF-8; code 0 is success. Its data are the seed's
 * "appVersions" {appName: {androidApkVersion, apk}}, the services' "examOnOff" and the users.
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
}

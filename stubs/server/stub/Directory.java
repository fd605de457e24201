// Stand-in for the app's directory server (family C, http://app.service.example/mobile_service/index.php/... and
// .../MapServicesWithServicesCode.asmx/...): service code to the service addresses, the service list, page views.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * The directory. index.php replies {status, message, result}, the .asmx ones {StatusCode, message, result};
 * both UTF-8. Services are the seed's "services": {code, service_code_id, service_name, questionsno, pv}.
 */
public class Directory implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = Http.params(ex);
        switch (Http.name(ex, 1)) {
            case "get_service_information":
                serviceInformation(ex, p);
                break;
            case "get_service_list":
                serviceList(ex, p);
                break;
            case "GetServiceUrlByServiceCode":
                serviceUrl(ex, p);
                break;
            case "PvOperator":
                pageView(ex, p);
                break;
            default:
                Http.notFound(ex);
        }
    }

    static String serviceAddress() {
        return "http://" + StubServer.host() + "/api";
    }

    static String secondAddress() {
        return "http://" + StubServer.host() + "/second";
    }

    private void serviceInformation(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject service = Seed.find("services", "code", p.get("code"));
        if (service == null) {
            Http.json(ex, Http.obj("status", 10001, "message", "服务编码不存在，请正确输入编码"), "UTF-8");
            return;
        }
        Http.json(ex, Http.obj("status", 10000, "message", "成功", "result", Http.obj(
                "service_code_id", service.getString("service_code_id"), "service_address", serviceAddress())), "UTF-8");
    }

    /**
     * Every service but the caller's own.
     */
    private void serviceList(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONArray result = new JSONArray();
        for (Object o : Seed.list("services")) {
            JSONObject service = (JSONObject) o;
            if (!service.getString("service_code_id").equals(p.get("current_service_code_id"))) {
                result.add(Http.obj("service_code_id", service.getString("service_code_id"),
                        "service_name", service.getString("service_name"), "service_address", serviceAddress()));
            }
        }
        Http.json(ex, Http.obj("status", 10000, "message", "成功", "result", result), "UTF-8");
    }

    private void serviceUrl(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject service = Seed.find("services", "code", p.get("strCode"));
        if (service == null) {
            Http.json(ex, Http.obj("StatusCode", 10001, "message", "服务编码不存在"), "UTF-8");
            return;
        }
        Http.json(ex, Http.obj("StatusCode", 10000, "result", Http.obj("service_second_address", secondAddress(),
                "service_questionsno", service.getIntValue("questionsno"))), "UTF-8");
    }

    /**
     * Counts a start of the app for the service.
     */
    private void pageView(HttpExchange ex, Map<String, String> p) throws IOException {
        JSONObject service = Seed.find("services", "code", p.get("strCode"));
        if (service == null) {
            Http.json(ex, Http.obj("StatusCode", 10001, "message", "服务编码不存在"), "UTF-8");
            return;
        }
        synchronized (Seed.class) {
            service.put("pv", service.getIntValue("pv") + 1);
        }
        Http.json(ex, Http.obj("StatusCode", 10000, "result", service.getIntValue("pv")), "UTF-8");
    }
}

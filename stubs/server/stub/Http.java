// Stand-in for the app's servers (test scope): request and reply helpers shared by the four server families.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a request's parameters and writes replies.
 */
public class Http {

    /**
     * The query and body parameters, query first: a url-encoded form (UTF-8 unless the request names
     * another charset) or a JSON object.
     */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), "UTF-8", params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String charset = "UTF-8";
        if (type != null && type.toLowerCase().contains("charset=")) {
            charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
        }
        String body = new String(read(ex.getRequestBody()), charset);
        if (type != null && type.contains("json")) {
            if (body.trim().length() > 0) {
                for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                    params.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
                }
            }
        } else {
            decode(body, charset, params);
        }
        return params;
    }

    private static void decode(String form, String charset, Map<String, String> params)
            throws UnsupportedEncodingException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) {
                params.put(URLDecoder.decode(pair, charset), "");
            } else {
                params.put(URLDecoder.decode(pair.substring(0, i), charset),
                        URLDecoder.decode(pair.substring(i + 1), charset));
            }
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The last count segments of the request path joined by "/", e.g. "appversion/findAppVersion".
     */
    public static String name(HttpExchange ex, int count) {
        String[] parts = ex.getRequestURI().getPath().replaceAll("/+", "/").split("/");
        StringBuilder name = new StringBuilder();
        for (int i = Math.max(1, parts.length - count); i < parts.length; i++) {
            name.append(name.length() > 0 ? "/" : "").append(parts[i]);
        }
        return name.toString();
    }

    /**
     * Sends the object as JSON in the given charset.
     */
    public static void json(HttpExchange ex, Object body, String charset) throws IOException {
        send(ex, 200, "application/json; charset=" + charset, JSON.toJSONString(body).getBytes(charset));
    }

    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=UTF-8", ("no such endpoint: " + ex.getRequestURI().getPath()).getBytes("UTF-8"));
    }

    /**
     * A JSONObject of the given keys and values, in pairs.
     */
    public static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /**
     * Wraps a family so that an error in an endpoint is printed and answered with 500.
     */
    static HttpHandler logged(final HttpHandler handler) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    handler.handle(ex);
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
                }
            }
        };
    }
}

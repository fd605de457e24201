// Stand-in for the app's second server (family B, the service_second_address the directory hands out, an
// .asmx-style service): the endpoints <address>/<Name> with the parameters posted as a form.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

/**
 * The second server. Replies {StatusCode, result} as GB2312 bytes; 10000 is success, 10001 no data.
 * Each endpoint is one case below and one method.
 */
public class SecondServer implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = Http.params(ex);
        switch (Http.name(ex, 1)) {
            default:
                Http.notFound(ex);
        }
    }

    static void reply(HttpExchange ex, int statusCode, Object result) throws IOException {
        Http.json(ex, Http.obj("StatusCode", statusCode, "result", result), "GB2312");
    }
}

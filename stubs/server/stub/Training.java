// Stand-in for the app's second server (family B): the training endpoints, handed over by SecondServer.
package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * The training endpoints of the second server.
 */
public class Training {

    /**
     * Answers the endpoint name; false when it is not one of these.
     */
    static boolean handle(String name, Map<String, String> p, HttpExchange ex) throws IOException {
        return false;
    }
}

// Stand-in for the app's servers (test scope): one local HTTP server playing the directory (C), the service
// server (A), the second server (B) and the points platform (D) on port 80 of exam.server.host.
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;

/**
 * Starts and stops the stand-in server. The directory hands out http://HOST/api and http://HOST/second,
 * the app's points addresses are pointed at http://HOST/point/ and http://HOST/appversion/.
 */
public class StubServer {

    private static HttpServer server;

    /**
     * Starts the server once; later calls do nothing.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(host(), 80), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Directory directory = new Directory();
        server.createContext("/mobile_service/", Http.logged(directory));
        server.createContext("/MapServicesWithServicesCode.asmx/", Http.logged(directory));
        server.createContext("/api/", Http.logged(new ServiceServer()));
        server.createContext("/second/", Http.logged(new SecondServer()));
        server.createContext("/files/", Http.logged(SecondServer::file));
        PointServer point = new PointServer();
        server.createContext("/point/", Http.logged(point));
        server.createContext("/point/partyFile/", Http.logged(PointServer::newsFile));
        server.createContext("/appversion/", Http.logged(point));
        server.start();
    }

    /**
     * The address the server listens on and names in its replies.
     */
    public static String host() {
        return System.getProperty("exam.server.host", "127.0.0.1");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Runs the server until the process is killed.
     */
    public static void main(String[] args) {
        start();
        System.out.println("stand-in server on http://" + host() + "/");
    }
}

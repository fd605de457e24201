// Stand-in for the app's service server (test scope): the question packs and file downloads of family A.
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds the question zip and sends file bodies, honouring "Range: bytes=N-" as the app's resuming
 * download handlers send it.
 */
public class Zips {

    /**
     * A zip with <qid>_01.html (the question and its lettered options) and <qid>_02.html (answer and
     * analysis) for each question, under its <sid>/ when underSid: UTF-8 fragments, the app wraps them
     * in a page.
     */
    static byte[] questions(List<JSONObject> questions, boolean underSid) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (JSONObject q : questions) {
            StringBuilder stem = new StringBuilder("<p>").append(q.getString("question")).append("</p>");
            JSONArray options = q.getJSONArray("options");
            for (int i = 0; options != null && i < options.size(); i++) {
                stem.append("<p>").append((char) ('A' + i)).append(". ").append(options.getString(i)).append("</p>");
            }
            String name = (underSid ? q.getIntValue("sid") + "/" : "") + q.getIntValue("qid");
            entry(zip, name + "_01.html", stem.toString());
            entry(zip, name + "_02.html", "<p>答案：" + q.getString("correctAnswer")
                    + "</p><p>解析：" + q.getString("analysis") + "</p>");
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
        ZipEntry e = new ZipEntry(name);
        // A fixed time keeps the bytes the same from one request to the next, so a resumed download fits.
        e.setTime(1717200000000L);
        zip.putNextEntry(e);
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    /**
     * Sends the whole body (200), or from byte N on (206 with Content-Range) when the request asks
     * for "bytes=N-"; 416 when N is at or past the end.
     */
    static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            Http.send(ex, 200, type, body);
            return;
        }
        int start = Integer.parseInt(range.substring(6, range.indexOf('-')).trim());
        if (start >= body.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
            Http.send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
        Http.send(ex, 206, type, Arrays.copyOfRange(body, start, body.length));
    }
}

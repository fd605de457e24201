// Stand-in for the app's servers (test scope): their data, loaded from stubs/seed/*.json and kept in memory.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Map;

/**
 * The seed files merged into one object: arrays under the same key are joined, objects merged.
 * What the app sends is added to it in memory.
 */
public class Seed {

    private static JSONObject data;

    public static synchronized JSONObject get() {
        if (data == null) {
            data = load(new File("stubs/seed"));
        }
        return data;
    }

    /**
     * Drops what the app sent: the next get() loads the seed files again.
     */
    public static synchronized void reset() {
        data = null;
    }

    private static JSONObject load(File dir) {
        JSONObject all = new JSONObject(true);
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IllegalStateException("no seed folder " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File file : files) {
            try (InputStream in = new FileInputStream(file)) {
                JSONObject one = JSON.parseObject(new String(Http.read(in), "UTF-8"));
                for (Map.Entry<String, Object> e : one.entrySet()) {
                    Object old = all.get(e.getKey());
                    if (old instanceof JSONArray && e.getValue() instanceof JSONArray) {
                        ((JSONArray) old).addAll((JSONArray) e.getValue());
                    } else if (old instanceof JSONObject && e.getValue() instanceof JSONObject) {
                        ((JSONObject) old).putAll((JSONObject) e.getValue());
                    } else {
                        all.put(e.getKey(), e.getValue());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return all;
    }

    /**
     * The array under key, created empty when missing.
     */
    public static synchronized JSONArray list(String key) {
        JSONArray list = get().getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            data.put(key, list);
        }
        return list;
    }

    /**
     * The first element of list(key) whose field, as a string, equals value; null if none.
     */
    public static synchronized JSONObject find(String key, String field, Object value) {
        for (Object o : list(key)) {
            JSONObject row = (JSONObject) o;
            if (value != null && value.toString().equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }
}

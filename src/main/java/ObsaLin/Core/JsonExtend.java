/*
 * Converts query rows into JSON objects keyed by the value at a chosen column position, which
 * depends on each row map keeping column order. toKeyArray maps that value to the whole row as an
 * array. toKeyValue maps it to one other column. toDict parses a JSON object into a dictionary.
 */
package ObsaLin.Core;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询结果转 json
 */
public class JsonExtend {

    /**
     * {"第k列的值":[整行的值]}
     */
    public static String toKeyArray(List<Map<String, String>> result, int k) {
        JsonObject json = new JsonObject();
        for (Map<String, String> row : result) {
            List<String> values = new ArrayList<>(row.values());
            JsonArray arr = new JsonArray();
            values.forEach(arr::add);
            // Columns are addressed by position, not by name; when two rows share a key,
            // JsonObject.add replaces the earlier entry, so the last row wins.
            json.add(values.get(k), arr);
        }
        return json.toString();
    }

    /**
     * {"第k列的值":"第v列的值"}
     */
    public static String toKeyValue(List<Map<String, String>> result, int k, int v) {
        JsonObject json = new JsonObject();
        for (Map<String, String> row : result) {
            List<String> values = new ArrayList<>(row.values());
            json.addProperty(values.get(k), values.get(v));
        }
        return json.toString();
    }

    public static DictionaryExtend toDict(String json) {
        return new DictionaryExtend().parseJson(json);
    }
}

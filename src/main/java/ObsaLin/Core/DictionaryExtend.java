/*
 * Insertion-ordered string map that the request and table helpers extend. Values are loaded from
 * single pairs, other maps, servlet request parameters, JSON objects or flat XML, and are always
 * stored as strings. They are read back through get, which turns absent keys into "". The same map
 * can be written as a raw or URL-encoded query string, as JSON, or as the MD5 signature built by
 * paramsign.
 */
package ObsaLin.Core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;

/**
 * 有序的字符串字典
 */
public class DictionaryExtend {

    /**
     * LinkedHashMap keeps insertion order, which toQuery and toJson follow unless sort replaces
     * it; putting an existing key keeps its position but takes the new value.
     */
    public Map<String, String> dict = new LinkedHashMap<>();

    public DictionaryExtend keyvalue(String key, Object value) {
        // null becomes "", so get and has cannot tell a null value from an empty one; other
        // objects go through String.valueOf, so 10L becomes "10".
        dict.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public DictionaryExtend keyvalue(DictionaryExtend value) {
        return keyvalue(value.dict);
    }

    public DictionaryExtend keyvalue(Map<String, String> value) {
        for (Map.Entry<String, String> en : value.entrySet()) {
            keyvalue(en.getKey(), en.getValue());
        }
        return this;
    }

    /**
     * 载入全部请求参数
     */
    public DictionaryExtend keyvalue(ServletRequest request) {
        for (Map.Entry<String, String[]> en : request.getParameterMap().entrySet()) {
            // Only the first value of a repeated parameter is kept: a=1&a=2 stores a=1.
            keyvalue(en.getKey(), en.getValue().length > 0 ? en.getValue()[0] : "");
        }
        return this;
    }

    public DictionaryExtend keyvalue(JsonObject value) {
        for (Map.Entry<String, JsonElement> en : value.entrySet()) {
            // A primitive uses its plain text, so a JSON string loses its quotes and 5 becomes
            // "5"; JSON null becomes "", and nested objects or arrays are stored as their JSON
            // text.
            keyvalue(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().isJsonNull() ? "" : en.getValue().toString());
        }
        return this;
    }

    /**
     * 取值，不存在或为NULL时为空字符串
     */
    public String get(String key) {
        String value = dict.get(key);
        return value == null ? "" : value;
    }

    public void rsscode(Exception ex) {
        keyvalue("rsscode", ex.getMessage());
    }

    public boolean has(String key) {
        // An empty value counts as absent.
        return !get(key).isEmpty();
    }

    public DictionaryExtend remove(String[] keys) {
        for (String key : keys) {
            dict.remove(key);
        }
        return this;
    }

    public DictionaryExtend remove() {
        clear();
        return this;
    }

    public void clear() {
        dict.clear();
    }

    /**
     * 按键名排序
     */
    public DictionaryExtend sort() {
        // TreeMap orders keys by natural String order, which is case-sensitive with uppercase
        // first; copying into a LinkedHashMap keeps that order for later puts.
        dict = new LinkedHashMap<>(new TreeMap<>(dict));
        return this;
    }

    public String toQuery() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> en : dict.entrySet()) {
            // Keys and values are joined unescaped, which is the exact text md5sign hashes;
            // {b=2,a=1} in that order gives "b=2&a=1".
            sb.append(sb.length() == 0 ? "" : "&").append(en.getKey()).append("=").append(en.getValue());
        }
        return sb.toString();
    }

    public String toQueryUtf8() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> en : dict.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(en.getKey(), StandardCharsets.UTF_8))
                    .append("=").append(URLEncoder.encode(en.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    public String md5sign(String suffix) {
        return Encrypt.Md532(toQuery() + suffix);
    }

    /**
     * 除 sign 外的全部参数按名排序，md5(k=v&k=v&key=key)
     */
    public String paramsign(String key) {
        // Working on a copy leaves this map's order and its sign entry untouched. For {sign=x,
        // b=2, a=1} and key k, the hashed text is "a=1&b=2&key=k".
        return new DictionaryExtend().keyvalue(dict).remove(new String[]{"sign"}).sort().md5sign("&key=" + key);
    }

    public String toJson() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> en : dict.entrySet()) {
            json.addProperty(en.getKey(), en.getValue());
        }
        return json.toString();
    }

    public DictionaryExtend parseJson(String json) {
        if (json != null && !json.trim().isEmpty()) {
            // Null or blank text leaves the map unchanged; text that parses to something other
            // than a JSON object, such as an array, throws.
            keyvalue(JsonParser.parseString(json).getAsJsonObject());
        }
        return this;
    }

    /**
     * 解析 &lt;xml&gt;&lt;k&gt;v&lt;/k&gt;&lt;/xml&gt;
     */
    public DictionaryExtend parseXml(String xml) {
        // Matches only leaf elements whose opening and closing word-character names agree; CDATA
        // content is taken verbatim, otherwise the text up to the next '<'. The outer <xml>
        // wrapper holds child tags, so it never matches itself, and entities such as &amp; are not
        // decoded.
        Matcher mc = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[([\\s\\S]*?)\\]\\]>|([^<]*))</\\1>").matcher(xml);
        while (mc.find()) {
            keyvalue(mc.group(1), mc.group(2) != null ? mc.group(2) : mc.group(3));
        }
        return this;
    }
}

// Part of the stand-in for the app's backend server (see StubServer): the content the backend serves from its database,
// here read from the data file /stubserver-data.json (stubs/server/data): ads and their click counts, the service
// category tree by area, hot services, and the orders open for payment.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Content {

    static final String DATA_RESOURCE = "/stubserver-data.json";

    final JsonObject root;
    private final Map<String, JsonObject> types = new LinkedHashMap<>();
    private final Map<String, Integer> clicks = new LinkedHashMap<>();

    Content() {
        try (InputStream in = Content.class.getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) throw new IllegalStateException(DATA_RESOURCE + " is not on the class path (stubs/server/data)");
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : root.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            types.put(str(t, "typeId"), t);
        }
    }

    // ---- ads ----

    /** HOME_LOOPER rows: ads at the location, of the type and status asked (an empty filter matches all). */
    List<Map<String, Object>> ads(String location, String adType, String status) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject();
            if (matches(location, a, "location") && matches(adType, a, "adType") && matches(status, a, "status")) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[]{"adId", "adPic", "richText", "jumpUrl"}) row.put(k, str(a, k));
                rows.add(row);
            }
        }
        return rows;
    }

    /** UPDAD_CLICK: counts a click; false for an unknown ad. */
    boolean click(String adId) {
        for (JsonElement e : root.getAsJsonArray("ads")) {
            if (str(e.getAsJsonObject(), "adId").equals(adId)) {
                clicks.merge(adId, 1, Integer::sum);
                return true;
            }
        }
        return false;
    }

    int clicks(String adId) {
        return clicks.getOrDefault(adId, 0);
    }

    // ---- categories ----

    JsonObject type(String typeId) {
        return types.get(typeId);
    }

    /** HOME_INDEXTYPE: the categories of the area under the parent ("0" = roots). */
    List<Map<String, Object>> children(String area, String parentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject t : types.values()) {
            if (str(t, "typeParentId").equals(parentId) && inArea(t, area)) list.add(bean(t, area));
        }
        return list;
    }

    /** HOME_INDEXTYPE_THREE: the parent's children in the area, each with its own children as serviceTypeList. */
    List<Map<String, Object>> three(String area, String parentId) {
        List<Map<String, Object>> list = children(area, parentId);
        for (Map<String, Object> group : list) {
            group.put("serviceTypeList", children(area, (String) group.get("typeId")));
        }
        return list;
    }

    /** HOME_HOT_CONTENT rows: the area's hot services, with the HomeHotBean fields the app reads. */
    List<Map<String, Object>> hot(String area) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject t : types.values()) {
            if (!t.has("hot") || !t.get("hot").getAsBoolean() || !inArea(t, area)) continue;
            String img = typeImg(t);
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"typeId", "picText", "servedNum", "price", "detPage"}) row.put(k, str(t, k));
            row.put("imgLongUrl", img + "_long.png");
            row.put("firstSquareImg", img + "_square.png");
            rows.add(row);
        }
        return rows;
    }

    /** A category is offered in an area when it and each of its parents have no "areas" list or list the area. */
    private boolean inArea(JsonObject t, String area) {
        for (JsonObject n = t; n != null; n = types.get(str(n, "typeParentId"))) {
            if (n.has("areas")) {
                boolean listed = false;
                for (JsonElement a : n.getAsJsonArray("areas")) listed |= a.getAsString().equals(area);
                if (!listed) return false;
            }
        }
        return root.getAsJsonObject("areas").has(area);
    }

    /** Where a category's images lie: this path, then ".png", "_icon.png", "_long.png" or "_square.png". */
    private static String typeImg(JsonObject t) {
        return "household/img/type/" + str(t, "typeId");
    }

    /** The HomeIndexBean / FindServiceThreeBean fields of a category that the app reads. */
    private Map<String, Object> bean(JsonObject t, String area) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"typeId", "typeName", "picText", "servedNum"}) m.put(k, str(t, k));
        String id = str(t, "typeId");
        String img = typeImg(t);
        m.put("imgUrl", img + ".png");
        m.put("findImgUrl", img + "_icon.png");
        m.put("findLongImg", img + "_long.png");
        m.put("findSquareImg", img + "_square.png");
        m.put("hasChild", children(area, id).isEmpty() ? "0" : "1");
        return m;
    }

    // ---- orders ----

    JsonObject order(String orderId) {
        for (JsonElement e : root.getAsJsonArray("orders")) {
            if (str(e.getAsJsonObject(), "orderId").equals(orderId)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonArray orders() {
        return root.getAsJsonArray("orders");
    }

    private static boolean matches(String wanted, JsonObject o, String key) {
        return wanted == null || wanted.isEmpty() || wanted.equals(str(o, key));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}

/*
 * Part of the stand-in for the app's API server (see ApiServer): the 指数 tab - APP/PC classes,
 * time lists, APP/PC rankings and search, video rankings and search.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.ApiServer.Session.NONE;

final class IndexEndpoints {

    static void register(ApiServer s) {
        s.route("appExponential/getAllClasses", NONE, c -> classes(c.store, c.store.appClasses));
        s.route("PCExponential/GetClass", NONE, c -> classes(c.store, c.store.pcClasses));

        // TimeList{type: "app" | "pc" | "video"}: the periods, newest first (ReturnTimeList).
        s.route("appExponential/GetTimeList", NONE, c -> {
            JsonArray periods = c.store.timeLists.getAsJsonArray(c.str("type"));
            if (periods == null) throw Call.refuse("未知的指数类型: " + c.str("type"));
            JsonArray out = new JsonArray();
            for (JsonElement p : periods) out.add(c.store.shape(p.getAsJsonObject(), Store.TIME));
            return out;
        });

        // RequestIndex{classId, classLevel, exponentialType, name, orderBy (metric), timeId}: List<ReturnIndex>.
        s.route("appExponential/getAppOrPcExponentialForList", NONE, c -> {
            List<JsonObject> rows = rank(c, c.str("orderBy"), c.str("name"));
            return c.store.shapeAll(c.page(rows), Store.INDEX);
        });

        // RequestIndexSearch{exponentialType, search, timeId, type (metric)}: IndexSearchResultData{data, totalNum}.
        s.route("global/AppOrPc/Search", NONE, c -> {
            List<JsonObject> rows = rank(c, c.str("type"), c.str("search"));
            JsonObject out = new JsonObject();
            out.add("data", c.store.shapeAll(c.page(rows), Store.INDEX));
            out.addProperty("totalNum", rows.size());
            return out;
        });

        // RequestMoliVideo{classId, deviceTypeId, name, orderBy, timeId}: List<ReturnMoliVideo>.
        s.route("mediaExponential/getList", NONE, c -> c.store.shapeAll(c.page(videos(c, c.str("name"))), Store.VIDEO));

        // RequestMovieSearch{search, classId, deviceTypeId, timeId}: MoliVideoSearchResultData{data, totalNum}.
        s.route("global/Video/Search", NONE, c -> {
            List<JsonObject> rows = videos(c, c.str("search"));
            JsonObject out = new JsonObject();
            out.add("data", c.store.shapeAll(c.page(rows), Store.VIDEO));
            out.addProperty("totalNum", rows.size());
            return out;
        });
    }

    private static JsonArray classes(Store store, List<JsonObject> classes) {
        JsonArray out = new JsonArray();
        for (JsonObject k : classes) {
            JsonObject o = new JsonObject();
            o.addProperty("ClassName", Store.str(k, "ClassName"));
            o.addProperty("ID", Store.str(k, "ID"));
            List<JsonObject> children = new ArrayList<>();
            if (k.has("Children")) for (JsonElement e : k.getAsJsonArray("Children")) children.add(e.getAsJsonObject());
            o.add("Children", classes(store, children));
            out.add(o);
        }
        return out;
    }

    /** APP or PC rows of the period and class, matching the name, best first by the metric, ranked. */
    private static List<JsonObject> rank(Call c, String metric, String name) {
        String type = c.str("exponentialType").isEmpty() ? "app" : c.str("exponentialType").toLowerCase();
        String timeId = period(c, type);
        String classId = c.str("classId"), level = c.str("classLevel");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : c.store.indexRows) {
            if (!Store.str(r, "type").equals(type) || !Store.str(r, "TimeId").equals(timeId)) continue;
            boolean inClass = classId.isEmpty()
                    || (!level.equals("2") && Store.str(r, "Fclassid").equals(classId))
                    || (!level.equals("1") && Store.str(r, "Kclassid").equals(classId));
            if (inClass && Store.matches(r, name, "AppName", "Company")) rows.add(r);
        }
        String field = switch (metric) {
            case "0", "2" -> "UseNum";       // 月度独立设备 / 月度覆盖人数
            case "-1", "6" -> "UseTime";     // 月度总有效时长 / 月度浏览时间
            default -> "DayMachineNum";      // "-2" / "10": 日均独立设备 / 日均覆盖人数
        };
        rows.sort(Comparator.comparingLong((JsonObject r) -> r.get(field).getAsLong()).reversed());
        List<JsonObject> ranked = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject r = rows.get(i).deepCopy();
            r.addProperty("Rank", i + 1);
            r.addProperty("CRank", i + 1);
            ranked.add(r);
        }
        return ranked;
    }

    /** Video rows of the period, type (classId "" = all) and terminal (deviceTypeId "1" = all), most viewers first. */
    private static List<JsonObject> videos(Call c, String name) {
        String timeId = period(c, "video");
        String device = c.str("deviceTypeId").isEmpty() ? "1" : c.str("deviceTypeId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : c.store.videos) {
            if (Store.str(v, "timeId").equals(timeId) && Store.str(v, "dClassId").equals(device)
                    && DiscoverEndpoints.filter(v, "tClassId", c.str("classId")) && Store.matches(v, name, "mName")) rows.add(v);
        }
        rows.sort(Comparator.comparingDouble((JsonObject v) -> Double.parseDouble(Store.str(v, "UV"))).reversed());
        List<JsonObject> ranked = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject v = rows.get(i).deepCopy();
            v.addProperty("rank", i + 1);
            v.addProperty("ClassRank", i + 1);
            ranked.add(v);
        }
        return ranked;
    }

    /** The requested timeId, or the newest period of the type when none is sent. */
    private static String period(Call c, String type) {
        if (!c.str("timeId").isEmpty()) return c.str("timeId");
        JsonArray periods = c.store.timeLists.getAsJsonArray(type);
        return periods == null || periods.isEmpty() ? "" : Store.str(periods.get(0).getAsJsonObject(), "ID");
    }
}

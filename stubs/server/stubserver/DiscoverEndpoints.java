/*
 * Part of the stand-in for the app's API server (see ApiServer): the 发现 and 报告 tabs - headline
 * banners, version check, news list, comments, news/report search, report industries and list.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.ApiServer.Session.NONE;
import static stubserver.ApiServer.Session.REQUIRED;

final class DiscoverEndpoints {

    static void register(ApiServer s) {
        // BaseRequestParams: the news rows flagged as headlines, as ReturnBanner.
        s.route("findPage/news/headline/v3", NONE, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : c.store.news) {
                if (!n.has("headline") || !n.get("headline").getAsBoolean()) continue;
                JsonObject b = new JsonObject();
                b.addProperty("headlineId", Store.str(n, "Id"));
                b.addProperty("headlineImgUrl", Store.str(n, "headlineImg"));
                b.addProperty("headlineTitle", Store.str(n, "Title"));
                b.addProperty("headlineUrl", Store.str(n, "VisitUrl"));
                out.add(c.store.shape(b, Store.BANNER));
            }
            return out;
        });

        // RequestUpdate{osType, versionCode}: the newest release of osType; status "1" when newer than the caller's.
        s.route("version/ifUpdateVersion", NONE, c -> {
            JsonObject latest = null;
            for (JsonObject v : c.store.versions) {
                if (Store.str(v, "osType").equalsIgnoreCase(c.str("osType"))
                        && (latest == null || v.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt())) latest = v;
            }
            JsonObject out = c.store.shape(latest == null ? new JsonObject() : latest, Store.UPDATE);
            boolean newer = latest != null && latest.get("versionCode").getAsInt() > c.num("versionCode", 0);
            out.addProperty("status", newer ? "1" : "0");
            c.msg = newer ? "有新版本" : "已是最新版本";
            return out;
        });

        // ReportParam{lastId, industryId, date, type}: news newest first, paged by lastId (the last row's Id).
        s.route("findPage/getNewsList", NONE, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : c.store.news) {
                if (filter(n, "industryId", c.str("industryId")) && Store.str(n, "Uptime").startsWith(c.str("date"))
                        && filter(n, "ChannelId", c.str("type"))) rows.add(n);
            }
            JsonArray out = new JsonArray();
            for (JsonObject n : c.pageAfter(rows, "Id")) out.add(news(c, n));
            return out;
        });

        // RequestComment{targetId, pageNo, pageSize}: the target's comments, newest first, as ReturnComment.
        s.route("findPage/news/getCommentsAndCollection", NONE, c -> {
            List<JsonObject> all = commentsOf(c.store, c.str("targetId"));
            JsonArray list = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonObject m : c.page(all)) {
                JsonObject row = m.deepCopy();
                row.addProperty("date", ago(now - m.get("time").getAsLong()));
                row.addProperty("nickname", c.store.nickname(Store.str(m, "userId")));
                row.addProperty("profile", c.store.profile(Store.str(m, "userId")));
                list.add(c.store.shape(row, Store.COMMENT));
            }
            JsonObject out = new JsonObject();
            out.addProperty("amount", all.size());
            out.addProperty("collection", "0");
            out.add("comments", list);
            return out;
        });

        // RequestComment{content, targetId, targetType}: stores the session user's comment on an article.
        s.route("findPage/addComments", REQUIRED, c -> {
            String content = c.str("content").trim();
            if (content.isEmpty()) throw Call.refuse("评论内容不能为空");
            if (Store.find(c.store.news, "Id", c.str("targetId")) == null) throw Call.refuse("评论的文章不存在");
            JsonObject m = new JsonObject();
            m.addProperty("commentId", c.store.nextCommentId());
            m.addProperty("targetId", c.str("targetId"));
            m.addProperty("targetType", c.num("targetType", 0));
            m.addProperty("userId", c.userId());
            m.addProperty("content", content);
            m.addProperty("time", System.currentTimeMillis());
            c.store.comments.add(m);
            c.store.postedComments.add(m);
            c.msg = "评论成功";
            return "";
        });

        // SearchRequestParam{channel, keyword}: news (channel "news") or reports ("report") as ReportOrNews.
        s.route("global/findAndReport/Search", NONE, c -> search(c, "news"));
        s.route("global/findAndReportPage/Search", NONE, c -> search(c, "report"));

        // BaseRequestParams: the report industries (ReturnIndustry).
        s.route("report/getReportIndustry", NONE, c -> c.store.shapeAll(c.store.reportIndustries, Store.INDUSTRY));

        // ReportParam{lastId, industryId, date (year), type (sort: ""/"0" newest, "1" most read)}: ReturnReport,
        // paged by lastId (the last row's RedisId).
        s.route("report/getList", NONE, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : c.store.reports) {
                if (filter(r, "industryId", c.str("industryId")) && Store.str(r, "Uptime").startsWith(c.str("date"))) rows.add(r);
            }
            if ("1".equals(c.str("type"))) rows.sort(Comparator.comparingLong((JsonObject r) -> Store.toLong(Store.str(r, "views"))).reversed());
            return c.store.shapeAll(c.pageAfter(rows, "RedisId"), Store.REPORT);
        });
    }

    private static Object search(Call c, String fallbackChannel) {
        String channel = c.str("channel").isEmpty() ? fallbackChannel : c.str("channel");
        boolean reports = channel.equals("report");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : reports ? c.store.reports : c.store.news) {
            if (Store.matches(r, c.str("keyword"), "Title", "sTitle", "Content", "industry")) rows.add(r);
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : c.page(rows)) {
            JsonObject o = new JsonObject();
            String id = Store.str(r, reports ? "RedisId" : "Id");
            o.addProperty("Id", id);
            o.addProperty("pic", Store.str(r, "SmallImg"));
            o.addProperty("title", Store.str(r, "Title"));
            o.addProperty("uptime", Store.str(r, "Uptime"));
            o.addProperty("views", Store.str(r, "views"));
            o.addProperty("industry", Store.str(r, "industry"));
            o.addProperty("shortcontent", Store.str(r, "Content"));
            o.addProperty("sTitle", Store.str(r, "sTitle"));
            o.addProperty("Author", Store.str(r, "Author"));
            o.add("ChannelId", r.get("ChannelId"));
            o.addProperty("NewsId", Store.str(r, "NewsId"));
            o.addProperty("lucId", (int) Store.toLong(id));
            if (reports) {
                int free = r.get("isfree").getAsInt();
                o.addProperty("isfree", free);
                // isfree 0: the app decodes the query part itself, so it goes out URL-encoded.
                o.addProperty("url", free == 0 ? "{base}/report/page?id%3D" + id : Store.str(r, "VisitUrl"));
            } else {
                o.addProperty("isfree", 1);
                o.addProperty("url", Store.str(r, "VisitUrl"));
                o.addProperty("commentAmount", String.valueOf(commentsOf(c.store, id).size()));
            }
            out.add(c.store.shape(o, Store.REPORT_OR_NEWS));
        }
        return out;
    }

    private static JsonObject news(Call c, JsonObject n) {
        JsonObject out = c.store.shape(n, Store.NEWS);
        out.addProperty("commentAmount", String.valueOf(commentsOf(c.store, Store.str(n, "Id")).size()));
        return out;
    }

    static List<JsonObject> commentsOf(Store store, String targetId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.comments) if (Store.str(m, "targetId").equals(targetId)) out.add(m);
        out.sort(Comparator.comparingLong((JsonObject m) -> m.get("time").getAsLong()).reversed());
        return out;
    }

    /** An empty filter value matches every row. */
    static boolean filter(JsonObject row, String key, String value) { return value.isEmpty() || Store.str(row, key).equals(value); }

    private static String ago(long ms) {
        long s = Math.max(1, ms / 1000);
        if (s < 60) return s + "秒前";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        return s / 86400 + "天前";
    }
}

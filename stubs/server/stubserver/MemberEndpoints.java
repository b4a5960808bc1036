/*
 * Part of the stand-in for the app's API server (see ApiServer): the 会员 tab - activities and
 * sign-up, industry maps, industry/inner/enterprise reports (AES-encrypted PDF URLs), company
 * directory. Every answer carries the caller's vip flag (0 for guests and unpaid users).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static stubserver.ApiServer.Session.OPTIONAL;
import static stubserver.ApiServer.Session.REQUIRED;

final class MemberEndpoints {

    static void register(ApiServer s) {
        // BaseRequestParams: ReturnRecent{list (a page of activities), recent (the next one to come), vip}.
        s.route("membershipPage/activity/findAll", OPTIONAL, c -> recent(c, c.page(c.store.activities)));

        // RequestActivity{status: "1" signed up, "2" open for sign-up, other = all}: ReturnRecent, paged.
        s.route("MemberShipApi/memberShipActivity/getList", OPTIONAL, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : c.store.activities) {
                boolean keep = switch (c.str("status")) {
                    case "1" -> signedUp(c, a);
                    case "2" -> "1".equals(Store.str(a, "status"));
                    default -> true;
                };
                if (keep) rows.add(a);
            }
            return recent(c, c.page(rows));
        });

        // RequestEnroll{activityId}: signs the session user (a VIP) up once for an activity not yet started.
        s.route("MemberShipApi/memberShipActivity/signUp", REQUIRED, c -> {
            JsonObject a = Store.find(c.store.activities, "activityId", c.str("activityId"));
            if (a == null) throw Call.refuse("活动不存在");
            if (c.vip() != 1) throw Call.refuse("您还不是星辰尊享会员，无法报名");
            if (!"1".equals(Store.str(a, "status"))) throw Call.refuse("该活动已开始或已结束，无法报名");
            if (signedUp(c, a)) throw Call.refuse("您已报名该活动，请勿重复报名");
            JsonObject row = new JsonObject();
            row.addProperty("userId", c.userId());
            row.addProperty("activityId", Store.str(a, "activityId"));
            row.addProperty("time", System.currentTimeMillis());
            c.store.signUps.add(row);
            c.msg = "报名成功";
            return "";
        });

        s.route("membershipPage/getIndustryMapList", OPTIONAL, c -> c.store.shapeAll(c.store.industryMaps, Store.INDUSTRY_MAP));

        // MemberIndustryData with the industries / with the years industry reports were issued in.
        s.route("memberReport/industryList/v1", OPTIONAL, c -> {
            JsonObject out = industryData(c);
            out.add("industry", c.store.shapeAll(c.store.memberIndustries, Store.MEMBER_INDUSTRY));
            return out;
        });
        s.route("memberReport/issuedDateList/v1", OPTIONAL, c -> {
            TreeSet<Integer> years = new TreeSet<>();
            for (JsonObject r : c.store.industryReports) years.add((int) Store.toLong(Store.str(r, "issuedTime").substring(0, 4)));
            JsonObject out = industryData(c);
            JsonArray list = new JsonArray();
            for (Integer y : years.descendingSet()) list.add(y);
            out.add("issuedDate", list);
            return out;
        });

        // RequestIndustryReport{name, industryIds, years} (ids/years may be comma-separated): MemberReport.industry.
        s.route("memberReport/getIndustryReport/v2", OPTIONAL, c -> {
            List<String> ids = values(c.str("industryIds")), years = values(c.str("years"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : c.store.industryReports) {
                if ((ids.isEmpty() || ids.contains(Store.str(r, "industryId")))
                        && (years.isEmpty() || years.contains(Store.str(r, "issuedTime").substring(0, 4)))
                        && Store.matches(r, c.str("name"), "title", "reportName", "summary", "industry")) rows.add(r);
            }
            return memberReport(c, "industry", rows);
        });

        // RequestInternalReport{name}: MemberReport.inner.
        s.route("memberReport/getInnerReport/v2", OPTIONAL, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : c.store.innerReports) {
                if (Store.matches(r, c.str("name"), "title", "reportName", "summary", "industry")) rows.add(r);
            }
            return memberReport(c, "inner", rows);
        });

        s.route("membershipPage/companyReport/list", OPTIONAL, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : c.store.enterpriseReports) {
                JsonObject o = c.store.shape(r, Store.ENTERPRISE);
                o.addProperty("reportUrl", Assets.reportUrl(c.store, Store.str(r, "reportId")));
                out.add(o);
            }
            return out;
        });

        s.route("company/speedway/list", OPTIONAL, c -> c.store.shapeAll(c.store.speedways, Store.SPEEDWAY));

        // RequestCompanyType{name, speedwayId}: ReturnCompany{companyList, vip}, paged.
        s.route("company/list", OPTIONAL, c -> {
            JsonArray list = new JsonArray();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject co : c.store.companies) {
                List<String> ways = new ArrayList<>();
                co.getAsJsonArray("speedwayIds").forEach(e -> ways.add(e.getAsString()));
                if ((c.str("speedwayId").isEmpty() || ways.contains(c.str("speedwayId")))
                        && Store.matches(co, c.str("name"), "name")) rows.add(co);
            }
            for (JsonObject co : c.page(rows)) {
                JsonObject o = c.store.shape(co, Store.COMPANY);
                JsonArray names = new JsonArray();
                co.getAsJsonArray("speedwayIds").forEach(e -> names.add(Store.str(Store.find(c.store.speedways, "speedwayId", e.getAsString()), "speedway")));
                o.add("speedway", names);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("companyList", list);
            out.addProperty("vip", c.vip());
            return out;
        });
    }

    private static boolean signedUp(Call c, JsonObject activity) {
        for (JsonObject s : c.store.signUps) {
            if (Store.str(s, "userId").equals(c.userId()) && Store.str(s, "activityId").equals(Store.str(activity, "activityId"))) return true;
        }
        return false;
    }

    private static JsonObject activity(Call c, JsonObject a) {
        JsonObject o = c.store.shape(a, Store.RECENT);
        o.addProperty("signUp", c.user != null && signedUp(c, a) ? 1 : 0);
        return o;
    }

    private static JsonObject recent(Call c, List<JsonObject> page) {
        JsonArray list = new JsonArray();
        for (JsonObject a : page) list.add(activity(c, a));
        JsonObject next = null;
        for (JsonObject a : c.store.activities) if (next == null && "1".equals(Store.str(a, "status"))) next = a;
        if (next == null && !c.store.activities.isEmpty()) next = c.store.activities.get(0);
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("recent", next == null ? Store.RECENT.deepCopy() : activity(c, next));
        out.addProperty("vip", c.vip());
        return out;
    }

    private static JsonObject industryData(Call c) {
        JsonObject out = new JsonObject();
        out.add("industry", new JsonArray());
        out.add("issuedDate", new JsonArray());
        out.addProperty("vip", c.vip());
        return out;
    }

    private static JsonObject memberReport(Call c, String key, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject r : c.page(rows)) {
            JsonObject o = c.store.shape(r, Store.VIP_REPORT);
            o.addProperty("reportURL", Assets.reportUrl(c.store, Store.str(r, "reportId")));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("industry", key.equals("industry") ? list : new JsonArray());
        out.add("inner", key.equals("inner") ? list : new JsonArray());
        out.addProperty("vip", c.vip());
        return out;
    }

    private static List<String> values(String csv) {
        List<String> out = new ArrayList<>();
        for (String v : Arrays.asList(csv.split(","))) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }
}

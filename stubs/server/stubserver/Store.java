/*
 * Part of the stand-in for the app's API server (see ApiServer): its data, loaded afresh from
 * stubs/server/data/*.json at every start, and what it stores while running (users, tokens, SMS
 * codes, avatars, comments, feedback, contact forms, sign-ups). Answers are shaped to the field
 * names of the app's returnparams classes; "{base}" in data becomes the server's own address.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {
    // Field names and defaults of the app's returnparams classes (Gson fills only what is sent).
    static final JsonObject LOGIN = template("{nickname:'',normalUser:0,profile:'',token:'',userId:'',vip:0}");
    static final JsonObject BANNER = template("{headlineId:'',headlineImgUrl:'',headlineTitle:'',headlineUrl:''}");
    static final JsonObject UPDATE = template("{apkLocation:'',description:'',status:'',updateMechanism:'',versionName:'',versionCode:0}");
    static final JsonObject NEWS = template("{Id:'',SmallImg:'',Title:'',Uptime:'',VisitUrl:'',views:'',industry:'',Content:'',sTitle:'',"
            + "Author:'',ChannelId:0,NewsId:'',commentAmount:'0'}");
    static final JsonObject COMMENT = template("{commentId:0,content:'',date:'',nickname:'',profile:''}");
    static final JsonObject REPORT_OR_NEWS = template("{Id:'',pic:'',title:'',uptime:'',url:'',views:'',industry:'',shortcontent:'',sTitle:'',"
            + "Author:'',ChannelId:0,NewsId:'',isfree:0,lucId:0,commentAmount:'0'}");
    static final JsonObject INDUSTRY = template("{ename:'',menuname:'',visiturl:'',child:0,depth:0,industryId:'',name:'',nocheck:false,"
            + "open:false,pId:0,rootId:0,visible:''}");
    static final JsonObject REPORT = template("{RedisId:'',SmallImg:'',Title:'',Uptime:'',VisitUrl:'',views:'',industry:'',Content:'',sTitle:'',"
            + "Author:'',ChannelId:0,NewsId:'',RootId:0}");
    static final JsonObject TIME = template("{ID:0,TimeName:'',TimeType:0,WeekNum:''}");
    static final JsonObject INDEX = template("{AppLogo:'',AppName:'',AppType:0,Appid:0,CRank:0,Company:'',DayMachineNum:0,DayUseNum:0,"
            + "DayUseTime:0,DayUseTimes:0,DmGrowth:0,DmRank:0,Domain:'',FclassName:'',Fclassid:0,Growth:0,Id:0,IsChanged:0,"
            + "IsService:false,KclassName:'',Kclassid:0,MachineODayNum:0,MachineODayTime:0,MachineOTimeTime:0,MachineUseDays:0,"
            + "MachineUseNum:0,MachineUseTime:0,Rank:0,TimeGrowth:0,TimeId:0,TimeName:'',TimeRank:0,TimeType:0,UseNum:0,UseTime:0}");
    static final JsonObject VIDEO = template("{ClassName:'',ClassRank:0,DClassName:'',DevRank:0,ID:0,Logo:'',TimeData:0,TimeName:'',UV:'',"
            + "VV:0,dClassId:0,dayTimeData:0,mName:'',pDevData:0,pTimeData:0,rank:0,tClassId:0,timeId:0}");
    static final JsonObject RECENT = template("{activityId:0,startDatetime:'',address:'',theme:'',activityType:'',url:'',status:'',imgUrl:'',"
            + "activityTypeId:'',signUp:0}");
    static final JsonObject INDUSTRY_MAP = template("{icon:'',title:'',url:''}");
    static final JsonObject MEMBER_INDUSTRY = template("{industry:'',industryId:0}");
    static final JsonObject VIP_REPORT = template("{reportId:0,reportName:'',issuedTime:'',iconURL:'',title:'',summary:'',reportURL:'',industry:''}");
    static final JsonObject SPEEDWAY = template("{speedway:'',speedwayId:''}");
    static final JsonObject COMPANY = template("{ceo:[],companyId:0,financing:'',logo:'',marketValue:0.0,name:'',revenue:'-',"
            + "revenueGrowthRate:'-',speedway:[],year:''}");
    static final JsonObject ENTERPRISE = template("{imgUrl:'',reportId:0,title:'',reportUrl:'',reportType:'',reportDate:' ',reportStatus:''}");
    static final JsonObject CITY = template("{areaId:0,title:''}");
    static final JsonObject CONTACT = template("{areaServiceVOs:[],email:'',phone:''}");
    static final JsonObject AREA_SERVICE = template("{staffVOs:[],areaService:'',imgUrl:''}");
    static final JsonObject STAFF = template("{email:'',name:'',phone:''}");

    /** http://127.0.0.1:<port>, without the trailing slash. */
    final String root;

    final List<JsonObject> users;
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(), lastSmsCodes = new HashMap<>();
    final Map<String, byte[]> avatars = new HashMap<>();
    final List<JsonObject> versions, news, comments, reportIndustries, reports;
    final List<JsonObject> appClasses, pcClasses, indexRows, videos;
    final JsonObject timeLists;
    final List<JsonObject> activities, industryMaps, memberIndustries, industryReports, innerReports, enterpriseReports,
            speedways, companies;
    final List<JsonObject> areas;
    final JsonObject contact;
    final List<JsonObject> feedback = new ArrayList<>(), contactForms = new ArrayList<>(), postedComments = new ArrayList<>(),
            signUps = new ArrayList<>();
    private int nextUserId = 20001, nextCommentId = 1000, nextAvatar = 1;

    Store(String root) {
        this.root = root;
        File dir = dataDir();
        JsonObject discover = read(dir, "discover.json"), index = read(dir, "index.json"), member = read(dir, "member.json"),
                mine = read(dir, "mine.json");
        users = list(read(dir, "users.json"), "users");
        for (JsonObject u : users) u.addProperty("vip", 0); // VIP is bought: nobody starts paid
        versions = list(discover, "versions");
        news = list(discover, "news");
        comments = list(discover, "comments");
        long now = System.currentTimeMillis();
        for (JsonObject c : comments) c.addProperty("time", now - c.remove("minutesAgo").getAsLong() * 60_000L);
        reportIndustries = list(discover, "reportIndustries");
        reports = list(discover, "reports");
        appClasses = list(index, "appClasses");
        pcClasses = list(index, "pcClasses");
        timeLists = index.getAsJsonObject("timeLists");
        indexRows = list(index, "indexRows");
        videos = list(index, "videos");
        activities = list(member, "activities");
        industryMaps = list(member, "industryMaps");
        memberIndustries = list(member, "memberIndustries");
        industryReports = list(member, "industryReports");
        innerReports = list(member, "innerReports");
        enterpriseReports = list(member, "enterpriseReports");
        speedways = list(member, "speedways");
        companies = list(member, "companies");
        areas = list(mine, "areas");
        contact = mine.getAsJsonObject("contact");
    }

    // ---------------------------------------------------------------- users and sessions

    JsonObject userByPhone(String phone) { return find(users, "phone", phone); }

    JsonObject userById(String userId) { return find(users, "userId", userId); }

    JsonObject userByUnionid(String unionid) { return unionid.isEmpty() ? null : find(users, "unionid", unionid); }

    JsonObject newUser(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", String.valueOf(nextUserId++));
        u.addProperty("phone", phone);
        u.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        u.addProperty("profile", "");
        u.addProperty("unionid", "");
        u.addProperty("vip", 0);
        users.add(u);
        return u;
    }

    /** ReturnLoginData for a user, with a fresh token the server now knows. */
    JsonObject login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject data = shape(user, LOGIN);
        data.addProperty("token", token);
        data.addProperty("normalUser", 1);
        return data;
    }

    /** Stores avatar bytes, served afterwards at the returned URL. */
    String saveAvatar(JsonObject user, byte[] bytes, String ext) {
        String path = "/avatar/" + str(user, "userId") + "-" + (nextAvatar++) + "." + ext;
        avatars.put(path, bytes);
        String url = root + path;
        user.addProperty("profile", url);
        return url;
    }

    String nickname(String userId) { JsonObject u = userById(userId); return u == null ? "" : str(u, "nickname"); }

    String profile(String userId) {
        JsonObject u = userById(userId);
        String p = u == null ? "" : str(u, "profile");
        return p.isEmpty() ? root + "/img/avatar-default.png" : p.replace("{base}", root);
    }

    int nextCommentId() { return nextCommentId++; }

    // ---------------------------------------------------------------- shaping

    /** The template's fields, taken from the row when present (else the default), "{base}" resolved. */
    JsonObject shape(JsonObject row, JsonObject template) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : template.entrySet()) {
            JsonElement v = row.get(e.getKey());
            JsonElement def = e.getValue();
            if (v == null || v.isJsonNull()) v = def;
            else if (def.isJsonPrimitive() && def.getAsJsonPrimitive().isString() && v.isJsonPrimitive()) v = new JsonPrimitive(v.getAsString());
            out.add(e.getKey(), resolve(v.deepCopy()));
        }
        return out;
    }

    JsonArray shapeAll(List<JsonObject> rows, JsonObject template) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) out.add(shape(r, template));
        return out;
    }

    JsonElement resolve(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new JsonPrimitive(e.getAsString().replace("{base}", root));
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), resolve(x.getValue()));
            return o;
        }
        return e;
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s.replaceAll("[^0-9-]", ""));
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    /** Case-insensitive "contains" over some fields; an empty keyword matches every row. */
    static boolean matches(JsonObject row, String keyword, String... fields) {
        String k = keyword.trim().toLowerCase();
        if (k.isEmpty()) return true;
        for (String f : fields) if (str(row, f).toLowerCase().contains(k)) return true;
        return false;
    }

    static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject r : rows) if (str(r, key).equals(value)) return r;
        return null;
    }

    private static JsonObject template(String json) { return JsonParser.parseString(json).getAsJsonObject(); }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject read(File dir, String name) { return JsonParser.parseString(text(dir, name)).getAsJsonObject(); }

    private static String text(File dir, String name) {
        try {
            return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in API server: cannot read " + new File(dir, name), e);
        }
    }

    /** -Dstubserver.data, else stubs/server/data under the working directory or one of its parents. */
    private static File dataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null && !prop.isEmpty()) return new File(prop);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (new File(f, "users.json").isFile()) return f;
        }
        throw new IllegalStateException("stand-in API server: data folder stubs/server/data not found; set -Dstubserver.data");
    }
}

/*
 * Part of the stand-in for the app's API server (see ApiServer): the 我的 tab - feedback, cities,
 * contact form and contact page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.ApiServer.Session.NONE;
import static stubserver.ApiServer.Session.OPTIONAL;

final class MineEndpoints {

    static void register(ApiServer s) {
        // Suggest{suggest}: stores the feedback (from a guest or the session user).
        s.route("userCenter/feedBack/save", OPTIONAL, c -> {
            String text = c.str("suggest").trim();
            if (text.isEmpty()) throw Call.refuse("反馈信息不能为空");
            JsonObject row = new JsonObject();
            row.addProperty("userId", c.userId());
            row.addProperty("suggest", text);
            row.addProperty("time", System.currentTimeMillis());
            c.store.feedback.add(row);
            c.msg = "反馈提交成功";
            return "";
        });

        s.route("area/getAll", NONE, c -> c.store.shapeAll(c.store.areas, Store.CITY));

        // ContactWay{area, company, demand, email, name, phone}: stores the form; every field is required.
        s.route("userCenter/contactUS/userRegister", NONE, c -> {
            for (String f : new String[]{"name", "phone", "email", "company", "demand"}) {
                if (c.str(f).trim().isEmpty()) throw Call.refuse("请填写完整的联系信息");
            }
            if (Store.find(c.store.areas, "areaId", c.str("area")) == null) throw Call.refuse("请选择城市");
            JsonObject row = new JsonObject();
            row.addProperty("userId", c.userId());
            row.addProperty("area", c.num("area", 0));
            for (String f : new String[]{"company", "demand", "email", "name", "phone"}) row.addProperty(f, c.str(f).trim());
            row.addProperty("time", System.currentTimeMillis());
            c.store.contactForms.add(row);
            c.msg = "提交成功，我们会尽快与您联系";
            return "";
        });

        // No body: Contact{areaServiceVOs[{staffVOs, areaService, imgUrl}], email, phone}.
        s.route("userCenter/contactUS/getPageInfo", NONE, c -> {
            JsonObject out = c.store.shape(c.store.contact, Store.CONTACT);
            JsonArray areas = new JsonArray();
            for (JsonElement a : c.store.contact.getAsJsonArray("areaServiceVOs")) {
                JsonObject area = c.store.shape(a.getAsJsonObject(), Store.AREA_SERVICE);
                JsonArray staff = new JsonArray();
                for (JsonElement p : a.getAsJsonObject().getAsJsonArray("staffVOs")) staff.add(c.store.shape(p.getAsJsonObject(), Store.STAFF));
                area.add("staffVOs", staff);
                areas.add(area);
            }
            out.add("areaServiceVOs", areas);
            return out;
        });
    }
}

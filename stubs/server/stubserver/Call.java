/*
 * Part of the stand-in for the app's API server (see ApiServer): one API request, its JSON body,
 * headers, the session's user (null for a guest) and the message the answer carries.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.List;

final class Call {
    final Store store;
    final JsonObject body;
    final Headers headers;
    JsonObject user;
    String msg = "成功";

    Call(Store store, JsonObject body, Headers headers) {
        this.store = store;
        this.body = body;
        this.headers = headers;
    }

    /** A body field as text, "" when absent or null. */
    String str(String key) { return Store.str(body, key); }

    int num(String key, int fallback) {
        try {
            String s = str(key).trim();
            return s.isEmpty() ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    int pageNo() { return Math.max(1, num("pageNo", 1)); }

    int pageSize() { int n = num("pageSize", 15); return n < 1 ? 15 : n; }

    /** The requested page (pageNo/pageSize) of a whole result list. */
    <T> List<T> page(List<T> all) {
        int from = Math.min(all.size(), (pageNo() - 1) * pageSize());
        return all.subList(from, Math.min(all.size(), from + pageSize()));
    }

    /**
     * Paging by lastId: the pageSize rows after the row whose idKey equals lastId, in the list's
     * order; when no row has that id, the rows with a smaller numeric id. Without lastId, pageNo paging.
     */
    List<JsonObject> pageAfter(List<JsonObject> all, String idKey) {
        String lastId = str("lastId");
        if (lastId.isEmpty()) return page(all);
        int from = -1;
        for (int i = 0; i < all.size(); i++) {
            if (lastId.equals(Store.str(all.get(i), idKey))) { from = i + 1; break; }
        }
        if (from < 0) {
            long last = Store.toLong(lastId);
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (Store.toLong(Store.str(all.get(i), idKey)) < last) { from = i; break; }
            }
        }
        return all.subList(from, Math.min(all.size(), from + pageSize()));
    }

    String userId() { return user == null ? "" : Store.str(user, "userId"); }

    /** The session user's VIP flag, 0 for guests and for every user who has not paid. */
    int vip() { return user == null || !user.has("vip") ? 0 : user.get("vip").getAsInt(); }

    /** Refuses the call with status "0" and the message. */
    static ApiServer.ApiError refuse(String msg) { return new ApiServer.ApiError("0", msg); }
}

// Part of the backend replacement written for this project: friend requests and each account's collection
// (user&action=coll adds from the goods detail, collmy lists, colldel deletes), kept in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CircleHandlers {
    /** A friend request: account ids of the asker and the asked, and the asker's reason. */
    public static class FriendRequest { public String from, to, reason; }

    /** A collected goods; its id is the goods id (shopid), as one account collects a goods once. */
    static class Coll { String id, shopid, goodname, price, imgurl, studioname, typejp; }

    private static final Map<Backend, CircleHandlers> STATE = new WeakHashMap<>();
    public final List<FriendRequest> requests = new ArrayList<>();
    private final Map<String, List<Coll>> colls = new HashMap<>();

    /** The state of that backend's circle endpoints. */
    public static CircleHandlers of(Backend b) { return STATE.get(b); }

    public static void register(Backend b) {
        CircleHandlers h = new CircleHandlers();
        STATE.put(b, h);
        // POST token, hxid (the asked user's IM id), reason: records the request for that user.
        b.on("huanxinfried", r -> {
            User u = b.user(r), to = null;
            for (User x : b.accounts.users) if (x.hxid.equals(r.get("hxid"))) to = x;
            if (to == null) throw Reply.error("该用户不存在");
            if (to == u) throw Reply.error("不能添加自己为好友");
            FriendRequest fr = new FriendRequest();
            fr.from = u.id;
            fr.to = to.id;
            fr.reason = r.get("reason", "");
            h.requests.add(fr);
            return Reply.ok(null, "好友请求已发送");
        });
        // token, shopid (the goods id): that goods of the home tab's catalogue joins the account's collection.
        b.on("user", "coll", r -> {
            List<Coll> mine = h.mine(b.user(r));
            String id = r.get("shopid");
            for (Coll c : mine) if (c.shopid.equals(id)) throw Reply.error("您已收藏过该商品");
            for (JsonElement e : b.<JsonObject>seed("home", JsonObject.class).getAsJsonArray("goods")) {
                Coll c = Backend.GSON.fromJson(e, Coll.class);
                if (c.id.equals(id)) {
                    c.shopid = id;
                    mine.add(0, c);
                    return Reply.ok(null, "收藏成功");
                }
            }
            throw Reply.error("商品不存在");
        });
        // token, page (from 1) and page_size; all of them when page_size is absent. Newest first.
        b.on("user", "collmy", r -> {
            List<Coll> mine = h.mine(b.user(r));
            return r.page(mine, mine.size());
        });
        // token, id: the goods id (shopid, which is also the collection's id).
        b.on("user", "colldel", r -> {
            List<Coll> mine = h.mine(b.user(r));
            for (Coll c : mine) {
                if (c.shopid.equals(r.get("id"))) {
                    mine.remove(c);
                    return Reply.ok(null, "删除成功");
                }
            }
            throw Reply.error("该收藏不存在");
        });
    }

    private List<Coll> mine(User u) {
        List<Coll> list = colls.get(u.id);
        if (list == null) colls.put(u.id, list = new ArrayList<>());
        return list;
    }
}

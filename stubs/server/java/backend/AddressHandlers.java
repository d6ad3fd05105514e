// Part of the backend replacement written for this project: each account's shipping addresses
// (controller=user, actions addmy, addadd, addressedit, addressdel, addressdefault, adddefault) and the
// province/city/district lists (controllers ctiy, shiqu?sid=, quxian?qid=) read from the seed's areas.
package backend;

import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressHandlers {
    /** An address as the app's AppInfo reads it, and its owner's account id. */
    static class Address {
        String id, name, tel, psq, address;
        int isdefault;
        String uid;
    }

    /** A province, city or district, with the areas under it. */
    static class Area {
        String id, name;
        List<Area> sub;
    }

    public static void register(Backend b) {
        List<Address> all = b.seed("addresses", new TypeToken<List<Address>>() {}.getType());
        int[] lastId = {all.size()};

        // The list is absent (not empty) when the account has none: the app then asks to add one.
        b.on("user", "addmy", r -> {
            List<Address> mine = mine(all, b.user(r));
            return mine.isEmpty() ? null : mine;
        });
        // The first address of an account becomes its default.
        b.on("user", "addadd", r -> {
            User u = b.user(r);
            Address a = new Address();
            a.id = String.valueOf(++lastId[0]);
            a.uid = u.id;
            fill(a, r);
            a.isdefault = mine(all, u).isEmpty() ? 1 : 0;
            all.add(a);
            return Reply.ok(a.id, "添加成功");
        });
        b.on("user", "addressedit", r -> {
            Address a = own(all, b.user(r), r.get("id"));
            fill(a, r);
            return Reply.ok(a.id, "修改成功");
        });
        b.on("user", "addressdel", r -> {
            all.remove(own(all, b.user(r), r.get("id")));
            return Reply.ok(r.get("id"), "删除成功");
        });
        b.on("user", "addressdefault", r -> {
            Address a = own(all, b.user(r), r.get("id"));
            for (Address o : mine(all, b.user(r))) o.isdefault = 0;
            a.isdefault = 1;
            return Reply.ok(a.id, "设置成功");
        });
        b.on("user", "adddefault", r -> {
            for (Address a : mine(all, b.user(r))) if (a.isdefault == 1) return a;
            throw Reply.error("还没有默认地址");
        });

        List<Area> provinces = b.seed("areas", new TypeToken<List<Area>>() {}.getType());
        b.on("ctiy", r -> list(provinces, "0"));
        b.on("shiqu", r -> {
            Area p = find(provinces, r.get("sid"));
            if (p == null) throw Reply.error("没有该省份");
            return list(p.sub, p.id);
        });
        b.on("quxian", r -> {
            for (Area p : provinces) {
                Area c = find(p.sub, r.get("qid"));
                if (c != null) return list(c.sub, c.id);
            }
            throw Reply.error("没有该城市");
        });
    }

    private static List<Address> mine(List<Address> all, User u) {
        List<Address> mine = new ArrayList<>();
        for (Address a : all) if (a.uid.equals(u.id)) mine.add(a);
        return mine;
    }

    /** The account's address with this id, else a 20000 reply. */
    private static Address own(List<Address> all, User u, String id) throws Reply {
        for (Address a : mine(all, u)) if (a.id.equals(id)) return a;
        throw Reply.error("地址不存在");
    }

    private static void fill(Address a, Request r) throws Reply {
        if (r.get("name") == null || r.get("tel") == null || r.get("psq") == null || r.get("address") == null) throw Reply.error("地址信息不完整");
        a.name = r.get("name");
        a.tel = r.get("tel");
        a.psq = r.get("psq");
        a.address = r.get("address");
    }

    private static Area find(List<Area> areas, String id) {
        for (Area a : areas) if (a.id.equals(id)) return a;
        return null;
    }

    /** The areas as {id, name, pid} (EntityCity). */
    private static List<Map<String, String>> list(List<Area> areas, String pid) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Area a : areas) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("name", a.name);
            m.put("pid", pid);
            out.add(m);
        }
        return out;
    }
}

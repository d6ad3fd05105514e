// Part of the backend replacement written for this project: the home tab's endpoints (banners, cards, goods,
// gifts and frames, print prices, shows) and the cart rows that the product screens add. The goods detail's
// collect (user&action=coll) is CircleHandlers', which reads the goods of home.json.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeHandlers {
    static class Tw { String txt, url; }
    /** Goods: typejp 1 套系 (cart type 4), 2 优惠 (cart type 5); with its text-and-image list and the products in it. */
    static class Goods { String id, typejp, goodname, studioname, price, imgurl; List<Tw> tw; List<Goods> goods; }
    static class Spec { String size, price; }
    /** A gift (typesy 1, cart type 2) or a frame (typesy 2, cart type 3). */
    static class Album { String id, typesy, goodname, price, imgurl; List<Tw> text; List<String> color; List<Spec> specifications; }
    static class Show { String name, typeyl; List<Tw> tw; }
    static class Catalogue { List<Object> ad, shouye, size; List<Goods> goods; List<Album> albums; List<Show> show; }

    /** A cart row in the flat shape that cartmy lists (the app's ShoppingCartInfo); text is the uploaded photo. */
    public static class CartRow { public String id, shopid, color = "", size = "", money, text = ""; public int typecart; public CartItem cart = new CartItem(); }
    public static class CartItem { public int aicordernum = 1; public String aibgoodname, aibimgurl; public double aibprice; }
    /** Each user's cart rows, oldest first: cartmy and cartdel work on these. */
    public static final Map<User, List<CartRow>> CARTS = new HashMap<>();
    private static int lastCartId;

    public static void register(Backend b) {
        Catalogue c = b.seed("home", Catalogue.class);
        b.on("ad", r -> c.ad);
        b.on("shouye", r -> Map.of("data", c.shouye));
        b.on("size", r -> c.size);
        // GET typejp, page, page_size (all of that kind when no page is given); youhuilist lists the 优惠 goods.
        b.on("jingpinlist", r -> page(r, goods(c, r.get("typejp", "1"))));
        b.on("youhuilist", r -> page(r, goods(c, "2")));
        b.on("individualitylist", r -> page(r, albums(c, "1")));
        b.on("framelist", r -> page(r, albums(c, "2")));
        b.on("youhuicontent", r -> goodsById(c, r.get("id")));
        b.on("homelistmessage", r -> albumById(c, r.get("homelistid")));
        b.on("yloushow", r -> show(c, r.get("typeyl", "1")));
        b.on("cjingshow", r -> show(c, r.get("typeyl", "2")));
        // POST token, shopid: one of the goods at its price.
        b.on("user", "cart", r -> {
            User u = b.user(r);
            Goods g = goodsById(c, r.get("shopid"));
            add(u, g.id, "1".equals(g.typejp) ? 4 : 5, g.goodname, g.imgurl, g.price);
            return null;
        });
        // POST token, shopid, size, color, money, imgurl1 (the photo, optional).
        b.on("gexingcart", r -> {
            User u = b.user(r);
            Album a = albumById(c, r.get("shopid"));
            CartRow row = add(u, a.id, "1".equals(a.typesy) ? 2 : 3, a.goodname, a.imgurl, r.get("money"));
            row.size = r.get("size", "");
            row.color = r.get("color", "");
            if (r.file("imgurl1") != null) row.text = r.file("imgurl1");
            return null;
        });
        // POST token, size, money (unit price), imgurl1..N: one print of each photo.
        b.on("zhaopiancart", r -> {
            User u = b.user(r);
            if (r.file("imgurl1") == null) throw Reply.error("请选择照片");
            for (int i = 1; r.file("imgurl" + i) != null; i++) {
                CartRow row = add(u, "", 1, r.get("size") + "寸照片", r.file("imgurl" + i), r.get("money"));
                row.size = r.get("size");
                row.text = r.file("imgurl" + i);
            }
            return null;
        });
    }

    private static CartRow add(User u, String shopid, int typecart, String name, String imgurl, String price) {
        CartRow row = new CartRow();
        row.id = String.valueOf(++lastCartId);
        row.shopid = shopid;
        row.typecart = typecart;
        row.money = price;
        row.cart.aibgoodname = name;
        row.cart.aibimgurl = imgurl;
        row.cart.aibprice = Double.parseDouble(price);
        CARTS.computeIfAbsent(u, k -> new ArrayList<>()).add(row);
        return row;
    }

    /** The page-th run of page_size items (1-based), [] past the end; the whole list when no page is given. */
    private static <T> List<T> page(Request r, List<T> all) {
        int page = r.num("page", 0), size = r.num("page_size", 10);
        if (page < 1) return all;
        int from = Math.min((page - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private static List<Goods> goods(Catalogue c, String typejp) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : c.goods) if (g.typejp.equals(typejp)) list.add(g);
        return list;
    }

    private static List<Album> albums(Catalogue c, String typesy) {
        List<Album> list = new ArrayList<>();
        for (Album a : c.albums) if (a.typesy.equals(typesy)) list.add(a);
        return list;
    }

    private static Goods goodsById(Catalogue c, String id) throws Reply {
        for (Goods g : c.goods) if (g.id.equals(id)) return g;
        throw Reply.error("商品不存在");
    }

    private static Album albumById(Catalogue c, String id) throws Reply {
        for (Album a : c.albums) if (a.id.equals(id)) return a;
        throw Reply.error("商品不存在");
    }

    private static Show show(Catalogue c, String typeyl) throws Reply {
        for (Show s : c.show) if (s.typeyl.equals(typeyl)) return s;
        throw Reply.error("没有数据");
    }
}

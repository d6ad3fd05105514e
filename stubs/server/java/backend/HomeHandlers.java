// Part of the backend replacement written for this project: the home tab's catalogue endpoints (banners, cards,
// goods, gifts and frames, print prices, shows). Its goods go into the shop (Backend.shop) for the cart endpoints
// of OrderHandlers; the goods detail's collect (user&action=coll) is CircleHandlers', which reads home.json.
package backend;

import java.util.ArrayList;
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

    public static void register(Backend b) {
        Catalogue c = b.seed("home", Catalogue.class);
        // The goods that the detail screens put in the cart (OrderHandlers' gexingcart and user&action=cart).
        for (Goods g : c.goods) b.shop.goods.put(g.id, new Shop.Goods(g.goodname, g.imgurl, Double.parseDouble(g.price), "1".equals(g.typejp) ? 4 : 5));
        for (Album a : c.albums) b.shop.goods.put(a.id, new Shop.Goods(a.goodname, a.imgurl, Double.parseDouble(a.price), "1".equals(a.typesy) ? 2 : 3));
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
    }

    /** The page-th run of page_size items (1-based), [] past the end; the whole list when no page is given. */
    private static <T> List<T> page(Request r, List<T> all) {
        return r.num("page", 0) < 1 ? all : r.page(all, 10);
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

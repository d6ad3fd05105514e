// Part of the backend replacement written for this project: the cart, order and payment endpoints over the
// shop's state (Backend.shop). Paying is left to Alipay's notify, which nothing here can send, so orders stay unpaid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderHandlers {
    private static final String[] LINES = {"", "照片冲印", "个性礼品", "相册相框", "套系定制", "印象商城"};

    public static void register(Backend b) {
        Shop shop = b.shop;
        // Gift or frame (by the goods' line) from its detail screen: token, shopid, size, color, money, file imgurl1.
        b.on("gexingcart", r -> addCart(b, r, goods(shop, r.get("shopid")), 1, r.file("imgurl1")).id);
        // Goods from their detail screen: token, shopid, money (else the goods' price), size, color, goodnum.
        b.on("user", "cart", r -> addCart(b, r, goods(shop, r.get("shopid")), r.num("goodnum", 1), null).id);
        // Photo prints: token, size, money (unit price), files imgurl1..N; one row of N prints.
        b.on("zhaopiancart", r -> {
            List<String> photos = photos(r);
            Shop.Goods prints = new Shop.Goods(r.get("size") + "寸照片冲印", photos.get(0), 0, 1);
            Shop.CartRow row = addCart(b, r, prints, photos.size(), photos.get(0));
            row.cart.photos = photos;
            return row.id;
        });
        b.on("user", "cartmy", r -> {
            User u = b.user(r);
            JsonArray out = new JsonArray();
            for (Shop.CartRow row : shop.carts) {
                if (!row.userid.equals(u.id)) continue;
                JsonObject o = Backend.GSON.toJsonTree(row).getAsJsonObject();
                // The older cart screens read the same reply grouped: each row is a group of its one product.
                JsonObject p = new JsonObject();
                p.addProperty("id", row.id);
                p.addProperty("shopid", row.shopid);
                p.addProperty("goodname", row.cart.aibgoodname);
                p.addProperty("imgurl", row.cart.aibimgurl);
                p.addProperty("price", row.cart.aibprice);
                p.addProperty("ordernum", row.cart.aicordernum);
                JsonArray products = new JsonArray();
                products.add(p);
                o.add("products", products);
                o.addProperty("nodename", LINES[row.typecart]);
                out.add(o);
            }
            return out;
        });
        // With num (the older cart's quantity buttons send it here) the row's quantity is set instead.
        b.on("user", "cartdel", r -> {
            Shop.CartRow row = cartRow(shop, b.user(r), r.get("id"));
            if (row == null) throw Reply.error("购物车中没有该商品");
            if (r.get("num") != null) {
                row.cart.aicordernum = r.num("num", row.cart.aicordernum);
                return Reply.ok(row.id, "修改成功");
            }
            shop.carts.remove(row);
            return Reply.ok(row.id, "删除成功");
        });
        // Ticked cart rows: product [{shopid,goodname,price,goodnum,typecart,size,imgurl,color}]; the rows leave the cart.
        b.on("user", "jingporder", r -> {
            User u = b.user(r);
            Shop.Order o = newOrder(b, r, u);
            for (JsonElement e : JsonParser.parseString(r.get("product")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                Shop.OrderItem i = item(p, str(p, "typecart"));
                Shop.CartRow row = null;
                for (Shop.CartRow c : shop.carts) {
                    if (c.userid.equals(u.id) && c.shopid.equals(str(p, "shopid")) && c.size.equals(i.size)
                            && c.color.equals(i.color) && c.text.equals(str(p, "imgurl")) && i.typecart.equals(String.valueOf(c.typecart))) row = c;
                }
                if (row != null) {
                    i.order.aibimgurl = row.cart.aibimgurl;
                    i.order.photos = row.cart.photos;
                    shop.carts.remove(row);
                } else {
                    i.order.aibimgurl = image(shop, p, str(p, "imgurl"));
                }
                o.all.add(i);
            }
            return place(shop, o);
        });
        b.on("user", "gexingorder", r -> buyNow(b, r, "2"));
        b.on("user", "yinkuangorder", r -> buyNow(b, r, "3"));
        // Photo prints bought now: size, money (prints + freight), freight, files imgurl1..N.
        b.on("user", "zhaoporder", r -> {
            Shop.Order o = newOrder(b, r, b.user(r));
            List<String> photos = photos(r);
            Shop.OrderItem i = new Shop.OrderItem();
            i.goodname = i.order.aibgoodname = r.get("size") + "寸照片冲印";
            i.size = r.get("size");
            i.color = "";
            i.typecart = "1";
            i.goodnum = String.valueOf(photos.size());
            i.order.aicordernum = photos.size();
            i.order.aibprice = Math.round((Double.parseDouble(o.money) - Double.parseDouble(o.freight)) * 100 / photos.size()) / 100.0;
            i.price = String.valueOf(i.order.aibprice);
            i.order.aibimgurl = photos.get(0);
            i.order.photos = photos;
            o.all.add(i);
            return place(shop, o);
        });
        for (int n = 1; n <= 4; n++) {
            final String status = String.valueOf(n);
            // The user's orders in that state, newest first: page (from 1), page_size.
            b.on("order" + n, r -> {
                User u = b.user(r);
                List<Shop.Order> mine = new ArrayList<>();
                for (int i = shop.orders.size() - 1; i >= 0; i--) {
                    Shop.Order o = shop.orders.get(i);
                    if (o.userid.equals(u.id) && o.status.equals(status)) mine.add(o);
                }
                return r.page(mine, 10);
            });
        }
        // Deletes an unpaid or received order; with status=4, confirms receipt of a shipped one.
        b.on("user", "orderdel", r -> {
            Shop.Order o = order(shop, b.user(r), r.get("id"));
            if ("4".equals(r.get("status"))) {
                if (!"3".equals(o.status)) throw Reply.error("订单尚未发货");
                o.status = "4";
                return Reply.ok(o.id, "已确认收货");
            }
            if (!"1".equals(o.status) && !"4".equals(o.status)) throw Reply.error("该订单不能删除");
            shop.orders.remove(o);
            return Reply.ok(o.id, "删除成功");
        });
        // The Alipay order string of an unpaid order: token, orderid.
        b.on("alipay", r -> {
            Shop.Order o = order(shop, b.user(r), r.get("orderid"));
            if (!"1".equals(o.status)) throw Reply.error("订单已支付");
            Map<String, String> m = new LinkedHashMap<>();
            m.put("payInfo", "out_trade_no=\"" + o.orderid + "\"&subject=\"" + o.all.get(0).goodname + "\"&body=\"" + o.all.size()
                    + "件商品\"&total_fee=\"" + o.money + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"");
            return m;
        });
    }

    private static Shop.Goods goods(Shop shop, String shopid) throws Reply {
        Shop.Goods g = shopid == null ? null : shop.goods.get(shopid);
        if (g == null) throw Reply.error("商品不存在");
        return g;
    }

    private static Shop.CartRow addCart(Backend b, Request r, Shop.Goods g, int num, String photo) throws Reply {
        Shop.CartRow row = new Shop.CartRow();
        row.userid = b.user(r).id;
        row.id = String.valueOf(++b.shop.lastId);
        row.shopid = r.get("shopid", "");
        row.size = r.get("size", "");
        row.color = r.get("color", "");
        row.text = photo == null ? "" : photo;
        row.typecart = g.typecart;
        row.cart.aibgoodname = g.goodname;
        row.cart.aibimgurl = g.imgurl;
        row.cart.aibprice = r.get("money") == null ? g.price : Double.parseDouble(r.get("money"));
        row.cart.aicordernum = num;
        if (!row.text.isEmpty()) row.cart.photos.add(row.text);
        b.shop.carts.add(row);
        return row;
    }

    private static Shop.CartRow cartRow(Shop shop, User u, String id) {
        for (Shop.CartRow row : shop.carts) if (row.userid.equals(u.id) && row.id.equals(id)) return row;
        return null;
    }

    private static Shop.Order order(Shop shop, User u, String id) throws Reply {
        for (Shop.Order o : shop.orders) if (o.userid.equals(u.id) && o.id.equals(id)) return o;
        throw Reply.error("订单不存在");
    }

    private static List<String> photos(Request r) throws Reply {
        List<String> photos = new ArrayList<>();
        for (int i = 1; r.file("imgurl" + i) != null; i++) photos.add(r.file("imgurl" + i));
        if (photos.isEmpty()) throw Reply.error("请选择照片");
        return photos;
    }

    // A gift (2) or frame (3) bought now: product [{shopid,goodname,price,goodnum,size,color}], file imgurl1.
    private static Object buyNow(Backend b, Request r, String typecart) throws Reply {
        Shop.Order o = newOrder(b, r, b.user(r));
        for (JsonElement e : JsonParser.parseString(r.get("product")).getAsJsonArray()) {
            Shop.OrderItem i = item(e.getAsJsonObject(), typecart);
            if (r.file("imgurl1") != null) i.order.photos.add(r.file("imgurl1"));
            i.order.aibimgurl = image(b.shop, e.getAsJsonObject(), r.file("imgurl1"));
            o.all.add(i);
        }
        return place(b.shop, o);
    }

    private static Shop.OrderItem item(JsonObject p, String typecart) {
        Shop.OrderItem i = new Shop.OrderItem();
        i.goodname = i.order.aibgoodname = str(p, "goodname");
        i.price = str(p, "price");
        i.goodnum = str(p, "goodnum");
        i.size = str(p, "size");
        i.color = str(p, "color");
        i.typecart = typecart;
        i.order.aibprice = Double.parseDouble(i.price);
        i.order.aicordernum = Integer.parseInt(i.goodnum);
        return i;
    }

    /** The goods' picture, else the given photo. */
    private static String image(Shop shop, JsonObject p, String photo) {
        Shop.Goods g = shop.goods.get(str(p, "shopid"));
        return g != null ? g.imgurl : photo == null ? "" : photo;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Shop.Order newOrder(Backend b, Request r, User u) throws Reply {
        Shop.Order o = new Shop.Order();
        o.adress = address(b, r);
        if (o.adress == null) throw Reply.error("请选择收货地址");
        o.userid = u.id;
        Date now = new Date();
        o.id = o.orderid = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", ++b.shop.lastId);
        o.m_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        o.money = r.get("money");
        o.freight = r.get("freight");
        o.note = r.get("note", "");
        o.typeorder = r.get("typeorder");
        return o;
    }

    private static Map<String, String> place(Shop shop, Shop.Order o) throws Reply {
        if (o.all.isEmpty()) throw Reply.error("订单中没有商品");
        o.imgurls = o.all.get(0).order.aibimgurl;
        shop.orders.add(o);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("money", o.money);
        m.put("orderid", o.orderid);
        return m;
    }

    /** The user's address with the id the request names as default, as the address area's addmy lists it. */
    private static Shop.Address address(Backend b, Request r) throws Reply {
        Object mine = b.call("user", "addmy", r);
        if (mine != null) {
            for (JsonElement e : Backend.GSON.toJsonTree(mine).getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.get("default"))) return Backend.GSON.fromJson(e, Shop.Address.class);
            }
        }
        return null;
    }
}

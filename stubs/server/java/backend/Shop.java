// Part of the backend replacement written for this project: the shop's state, shared by the areas that fill
// and read it: goods a cart row can name by shopid, the users' cart rows and their orders.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Shop {
    /** Goods by id (the shopid that gexingcart and user&action=cart send); the catalogue's area puts its goods here. */
    public final Map<String, Goods> goods = new HashMap<>();
    /** Every user's cart rows, sent by cartmy as they are (the app's ShoppingCartInfo). */
    public final List<CartRow> carts = new ArrayList<>();
    /** Every user's orders, sent by order1..order4 as they are (the app's OrderModel). */
    public final List<Order> orders = new ArrayList<>();
    int lastId;

    public static class Goods {
        public final String goodname, imgurl;
        public final double price;
        /** Product line: 2 gift, 3 frame, 4 package, 5 mall. */
        public final int typecart;

        public Goods(String goodname, String imgurl, double price, int typecart) {
            this.goodname = goodname;
            this.imgurl = imgurl;
            this.price = price;
            this.typecart = typecart;
        }
    }

    public static class CartRow {
        public String id, shopid, size, color, text;
        /** 1 photo prints, 2 gift, 3 frame, 4 package, 5 mall. */
        public int typecart;
        public Item cart = new Item();
        transient String userid;
    }

    /** A row's product: the cart's CartInfo, and an order item's nested OrderInfo. */
    public static class Item {
        public String aibgoodname, aibimgurl;
        public double aibprice;
        public int aicordernum;
        public List<String> photos = new ArrayList<>();
    }

    public static class Order {
        /** The order number is also its id. Status 1 unpaid, 2 paid, 3 shipped, 4 received. */
        public String id, orderid, status = "1", m_time, money, freight, note, typeorder, imgurls;
        public Address adress;
        public List<OrderItem> all = new ArrayList<>();
        transient String userid;
    }

    public static class OrderItem {
        public String goodname, price, color, size, goodnum, typecart;
        public Item order = new Item();
    }

    public static class Address {
        public String name, tel, psq, address;
    }
}

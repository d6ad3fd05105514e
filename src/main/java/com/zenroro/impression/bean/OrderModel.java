/*
 * Serializable holder for an order. The top-level fields describe the order, adress holds the
 * delivery contact, and all holds one AllInfo per item, each with its own OrderInfo. Amounts,
 * counts and times are all Strings, so callers must parse them before doing arithmetic.
 */
package com.zenroro.impression.bean;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * As a non-static inner class, each AddressInfo keeps a reference to its enclosing OrderModel,
     * and Java serialization writes that object along with it.
     */
    public class AddressInfo implements Serializable {
        private static final long serialVersionUID = 2L;
        public String psq;
        public String address;
        public String tel;
        public String name;
    }

    public class AllInfo implements Serializable {
        private static final long serialVersionUID = 3L;

        /**
         * Nested inside AllInfo, so serializing an OrderInfo also writes its enclosing AllInfo
         * and, through it, the OrderModel.
         */
        public class OrderInfo implements Serializable {
            private static final long serialVersionUID = 4L;
            public String aicordernum;
            public String aicshopid;
            public List<String> photos;
            public String aibimgurl;
            public String aibgoodname;
            public String aicid;
            public String aibtypesy;
            public String aibprice;
        }

        public String orderid;
        public String typecart;
        public String id;
        public String address;
        public String m_time;
        public String money;
        public String status;
        public String typeorder;
        public OrderInfo order;
        public String ispay;
        public String userid;
        public String size;
        public String shopid;
        public String imgurls;
        public String pid;
        public String goodnum;
        public String color;
        public String price;
        public String goodname;
        public String freight;
        public String note;
    }

    public String note;
    public AddressInfo adress;//总的地址
    public String typecart;
    public String id;
    public String m_time;
    public String money;
    public String status;
    public String typeorder;
    public String ispay;
    public String userid;
    public String size;
    public String shopid;
    public String imgurls;
    public String pid;
    public String goodnum;
    public String color;
    public String price;
    public String goodname;
    public String freight;
    public List<AllInfo> all;
    public String orderid;
}

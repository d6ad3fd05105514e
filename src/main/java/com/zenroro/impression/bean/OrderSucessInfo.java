/*
 * Serializable pair of order id and amount, both kept as Strings.
 */
package com.zenroro.impression.bean;

import java.io.Serializable;

public class OrderSucessInfo implements Serializable {
    private static final long serialVersionUID = 3L;
    public String money;
    public String orderid;
}

/*
 * Declares an empty model class whose instances OrderPager puts into its order list.
 */
package com.zenroro.impression.order.model;

public class Order {


}

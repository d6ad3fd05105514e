/*
 * Declares a public model class that has no fields or methods.
 */
package com.zenroro.impression.order.model;

public class Good {


}

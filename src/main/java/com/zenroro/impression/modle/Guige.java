/*
 * Selectable option with a name; ischeck starts false until something sets it.
 */
package com.zenroro.impression.modle;

public class Guige {
	public String name;
	public boolean ischeck = false;//是否选中，默认否
}

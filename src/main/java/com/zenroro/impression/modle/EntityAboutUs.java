/*
 * Holds the about-us text, with a getter and no setter.
 */
package com.zenroro.impression.modle;

/**
 * 关于我们
 */
public class EntityAboutUs {
	private String text;

	public String getText() {
		return text;
	}
}

/*
 * Read-only id and name pair for a city or district.
 */
package com.zenroro.impression.modle;

/**
 * 市区、区县
 */
public class EntityCity2 {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

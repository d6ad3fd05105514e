/*
 * Wraps a list of EntityShouye2, stored in a field named data but read and written through getList
 * and setList.
 */
package com.zenroro.impression.modle;

import java.util.List;

public class EntityShouye1 {
	public List<EntityShouye2> getList() {
		return data;
	}
	public void setList(List<EntityShouye2> list) {
		this.data = list;
	}
	private List<EntityShouye2> data;
}

/*
 * Bean holding a name, a typeyl string and a tw list of EntityYingLou2, each read and written only
 * through plain getters and setters with no checks.
 */
package com.zenroro.impression.modle;

import java.util.List;

public class EntityYingLouzhanshi {
	private String name;
	private String typeyl;
	private List<EntityYingLou2> tw;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTypeyl() {
		return typeyl;
	}
	public void setTypeyl(String typeyl) {
		this.typeyl = typeyl;
	}
	public List<EntityYingLou2> getTw() {
		return tw;
	}
	public void setTw(List<EntityYingLou2> tw) {
		this.tw = tw;
	}
}

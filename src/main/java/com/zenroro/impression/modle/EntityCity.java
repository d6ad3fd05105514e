/*
 * Serializable holder for a city's name, id and pid, all kept as strings.
 */
package com.zenroro.impression.modle;

import java.io.Serializable;

public class EntityCity implements Serializable{
	private static final long serialVersionUID = 2L;
    public String name;
    public String id;
    public String pid;
}

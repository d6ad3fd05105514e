package com.zenroro.impression.modle;

/**
 * 条约
 *
 */
public class EntityQuan {
}

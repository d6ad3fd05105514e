package com.zenroro.impression.modle;

/**
 * 工作室上的物品、流行趋势
 */
public class StudioShow {
}

package com.zenroro.impression.modle;

/**
 * 展示的流行趋势
 */
public class Show {
}

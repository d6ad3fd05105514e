package com.zenroro.impression.modle;

/**
 * 动态详情
 */
public class DynamicDetail {
}

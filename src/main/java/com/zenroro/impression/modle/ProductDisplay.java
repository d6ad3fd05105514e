package com.zenroro.impression.modle;

/**
 * 产品展示
 */
public class ProductDisplay {
}

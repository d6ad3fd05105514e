package com.zenroro.impression.modle;

/**
 * 与我相关
 */
public class RelatedToMe {

}

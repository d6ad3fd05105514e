package com.zenroro.impression.modle;

/**
 * 好友/消息列表的一行
 */
public class EntityMessageFragment {
}

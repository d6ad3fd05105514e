package com.zenroro.impression.modle;

/**
 * 快拍
 */
public class PhotoQuick {
}

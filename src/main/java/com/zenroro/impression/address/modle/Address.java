/*
 * Empty model class with no fields or methods.
 */
package com.zenroro.impression.address.modle;

public class Address {
}

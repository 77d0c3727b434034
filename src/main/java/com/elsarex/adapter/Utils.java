/*
 * Declares an empty public class with no fields or methods.
 */
package com.elsarex.adapter;

public class Utils {
}

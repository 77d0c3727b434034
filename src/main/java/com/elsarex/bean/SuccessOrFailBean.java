/*
 * Holds just an int status, 0 until set, and a message string.
 */
package com.elsarex.bean;

public class SuccessOrFailBean {

    public int status;
    public String message;
}

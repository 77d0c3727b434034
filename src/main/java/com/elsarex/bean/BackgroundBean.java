/*
 * Serializable holder that pairs a state string with a path string.
 */
package com.elsarex.bean;

import java.io.Serializable;

public class BackgroundBean implements Serializable {
    public String state;
    public String path;
}

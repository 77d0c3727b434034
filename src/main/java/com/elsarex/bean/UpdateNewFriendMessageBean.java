/*
 * Serializable record of four ints and a string; its fixed serialVersionUID survives recompiles.
 */
package com.elsarex.bean;

import java.io.Serializable;

public class UpdateNewFriendMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String calendId;
    public int state;
    public int dataState;
    public int oldId;
}

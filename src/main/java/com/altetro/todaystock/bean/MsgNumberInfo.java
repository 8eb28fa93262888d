/*
 * Holds a user ID string and an int MAXIMID, which defaults to 0.
 */
package com.altetro.todaystock.bean;

public class MsgNumberInfo {
    public String UserID;
    public int MAXIMID;
}

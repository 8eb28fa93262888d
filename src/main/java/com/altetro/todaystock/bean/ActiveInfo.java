/*
 * Holds one record in public mutable fields with no logic; unset ints read 0 and unset strings
 * read null.
 */
package com.altetro.todaystock.bean;

public class ActiveInfo {
    public int ActivityID;
    public String ActivityDesc;
    public int TID;
    public String RegTime;
    public String MID;
    public String ActivityImage;
    public String ActivityUrl;
    public String HUserID;
    public int IsFull;
    public String UserImage;
    public String TrueName;
    public int IsVideo;
}

/*
 * Holds one record in public fields with no logic; the three Object fields accept any value, so
 * readers must check its runtime type before casting.
 */
package com.altetro.todaystock.bean;

public class AdvertBean {
    public int ActivityID;
    public String ActivityDesc;
    public int TID;
    public String RegTime;
    public int MID;
    public String ActivityImage;
    public String ActivityUrl;
    public String HUserID;
    public Object ActivityBigImage;
    public int IsOpenAll;
    public Object UserImage;
    public Object TrueName;
    public int IsVideo;
}

/*
 * Holds url, description, an int versionCode, string versionName and version, and ints audit and
 * forDownLoad.
 */
package com.altetro.todaystock.bean;

public class UpdateInfo {
    public String url;
    public String description;
    public int versionCode;
    public String versionName;
    public int audit;
    public int forDownLoad;
    public String version;
}

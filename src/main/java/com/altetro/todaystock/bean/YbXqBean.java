/*
 * Three public strings, Contents, RegTime and TipName, each null until set.
 */
package com.altetro.todaystock.bean;

public class YbXqBean {
    public String Contents;
    public String RegTime;
    public String TipName;
}

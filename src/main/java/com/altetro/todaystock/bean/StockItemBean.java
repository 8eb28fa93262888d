/*
 * One stock row of strings with an int istingpai; StockListUp keeps three lists of these.
 */
package com.altetro.todaystock.bean;

public class StockItemBean {

    public int istingpai;
    public String zhangdie;
    public String zhenfu;
    public String secname;
    public String price;
    public String seccode;
    public String date;
    public String zhangdiefu;
}

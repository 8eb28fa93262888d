/*
 * One row of string values plus an int istingpai; BanKuaiInfo.Table.gegulist holds these.
 */
package com.altetro.todaystock.bean;

public class GeGuData{

    public int istingpai;
    public String zhangdie;
    public String zhenfu;
    public String secname;
    public String seccode;
    public String price;
    public String zhangdiefu;
}

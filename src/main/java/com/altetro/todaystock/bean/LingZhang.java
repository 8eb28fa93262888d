/*
 * Five string fields for one stock; StockConceptInfo.Data.lingzhangmodel holds one of these.
 */
package com.altetro.todaystock.bean;

public class LingZhang{
    public String zhangdie;
    public String secname;
    public String price;
    public String zhangdiefu;
    public String seccode;
}

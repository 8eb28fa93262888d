/*
 * Pairs a url with a list of Data rows; OptionalStockID is a String here but an int in
 * TodayStockInfo.Data, so moving values between them needs conversion.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class StockOptional {
    public String url;
    public List<StockOptional.Data> data;


    public static class Data{
        public String OptionalStockID;
        public String StockName;
        public String UserID;
        public String RegTime;
        public String FreeReason;
        public int SortID;
        public String StockCode;
        public int IsShare;
    }
}

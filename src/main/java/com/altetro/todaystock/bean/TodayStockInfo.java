/*
 * Wraps a list of Data rows; the int fields OptionalStockID, SortID and IsSkip read 0 when unset,
 * and PriceLimit is kept as text.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class TodayStockInfo {
    public List<Data> data;

    public static class Data{
        public int OptionalStockID;
        public String StockName;
        public String RegTime;
        public String Title;
        public int SortID;
        public String StockCode;
        public int IsSkip;
        public String PriceLimit;
    }
}

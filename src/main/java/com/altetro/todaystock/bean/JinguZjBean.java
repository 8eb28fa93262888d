/*
 * Wraps a list of Data rows sharing most stock fields of JinguBean.Data but without the JBM, JSM
 * and ZJM groups; it has GoldStockOldID and IsShow instead.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class JinguZjBean {

    public List<Data> data;

    public static class Data {

        public String SignalTime;
        public String StockCode;
        public int DelFlag;
        public String RegTime;
        public int EntityState;
        public Object EntityKey;
        public int SortID;
        public int GoldStockOldID;
        public String StockName;
        public String UpSide;
        public int IsShow;
        public Object RegUser;
    }
}

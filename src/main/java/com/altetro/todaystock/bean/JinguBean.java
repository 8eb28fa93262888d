/*
 * Wraps one Data record, not a list. Data keeps three parallel groups, JBM, JSM and ZJM, each with
 * a Strategy, a StrategyDesc, an ImageUrl and an int Score.
 */
package com.altetro.todaystock.bean;

public class JinguBean {

    public Data data;

    public static class Data {

        public String JBMStrategy;
        public String JSMStrategy;
        public String SignalTime;
        public String StockCode;
        public int DelFlag;
        public String RegTime;
        public int EntityState;
        /**
         * Object-typed like RegUser; check the runtime type before casting.
         */
        public Object EntityKey;
        public String ZJMImageUrl;
        public int JSMScore;
        public Object RegUser;
        public String JSMStrategyDesc;
        public String UpSide;
        public int GoldStockID;
        public String StockName;
        public String JBMImageUrl;
        public String JBMStrategyDesc;
        public int SortID;
        public String StockImage;
        public int ZJMScore;
        public String JSMImageUrl;
        public int JBMScore;
        public String ZJMStrategy;
        public String ZJMStrategyDesc;
    }
}

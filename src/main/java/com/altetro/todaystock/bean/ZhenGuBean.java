/*
 * Wraps a list of Data rows; EntityKey is Object-typed and needs a type check before casting,
 * while PriceLimit and Grail are kept as plain text.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class ZhenGuBean {

    public List<Data> data;

    public static class Data {

        public int EntityState;
        public String RegTime;
        public String Evaluate;
        public Object EntityKey;
        public int SortID;
        public int ID;
        public String StockName;
        public int DelFlag;
        public String PriceLimit;
        public String Grail;
        public String PLName;
        public String StockCode;
    }
}

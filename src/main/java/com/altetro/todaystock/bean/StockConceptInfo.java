/*
 * Pairs a Status header with a Table list of Data rows; each row may also carry a nested LingZhang
 * in lingzhangmodel.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class StockConceptInfo {

    public Status Status;
    public List<Data> Table;

    public static class Data {

        public LingZhang lingzhangmodel;
        public String zhangdie;
        public String secname;
        public String price;
        public String zhangdiefu;
        public String seccode;
    }
}

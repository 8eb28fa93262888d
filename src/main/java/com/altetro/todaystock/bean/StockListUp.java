/*
 * Table holds one Data object carrying three separate StockItemBean lists; each list stays null
 * until assigned.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class StockListUp {

    public StockListUp.Data Table;

    public static class Data {
        public List<StockItemBean> diefubang;
        public List<StockItemBean> zhenfubang;
        public List<StockItemBean> zhangfubang;
    }
}

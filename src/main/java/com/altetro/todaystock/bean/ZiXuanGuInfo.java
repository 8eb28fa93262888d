/*
 * Pairs a Status header with a Table list of Data rows holding the same seven fields as GeGuData.
 */
package com.altetro.todaystock.bean;

import java.util.List;

/**
 * 自选股详情
 */

public class ZiXuanGuInfo {

    public Status Status;
    public List<Data> Table;

    public static class Data {

        public int istingpai;
        public String zhangdie;
        public String zhenfu;
        public String secname;
        public String price;
        public String seccode;
        public String zhangdiefu;
    }
}

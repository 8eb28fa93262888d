/*
 * Pairs the shared Status header with one Table record whose gegulist holds GeGuData rows; all
 * fields are public and start null.
 */
package com.altetro.todaystock.bean;

import java.util.List;

/**
 * 板块详情
 */

public class BanKuaiInfo {

    public Status Status;
    public Table Table;

    public static class Table {

        public String shangzhang;
        public String xiadie;
        public String zhangdie;
        public String seccode;
        public String pingpan;
        public String secname;
        public String price;
        public String zhangdiefu;
        public String zhenfu;
        public List<GeGuData> gegulist;
    }
}

/*
 * Wraps code, msg and token around one Data record, whose stocks field is a list of string lists,
 * one inner list per row.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class DazgBean {

    public int code;
    public String msg;
    public String token;
    public Data data;

    public static class Data {

        public int id;
        public String name;
        public double gains;
        public String description;
        public int benefits;
        public List<List<String>> stocks;
    }
}

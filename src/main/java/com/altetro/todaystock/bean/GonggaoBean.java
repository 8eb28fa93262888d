/*
 * Wraps a list of Data records; EntityKey and RegUser are Object-typed, so their runtime type must
 * be checked before any cast.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class GonggaoBean {

    public List<Data> data;

    public static class Data {

        public String SignTitle;
        public int PubSignID;
        public String SignType;
        public int ItemID;
        public String RegTime;
        public int IsShow;
        public int DelFlag;
        public int EntityState;
        public Object EntityKey;
        public Object RegUser;
    }
}

/*
 * Wraps a list of Data rows; TodayCount and Total are Strings and need parsing before arithmetic.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class TodayZhenInfo {
    public List<Data> data;

    public static class Data{
        public String Title;
        public int ID;
        public int SortID;
        public String TodayCount;
        public String RegTime;
        public String Total;
    }
}

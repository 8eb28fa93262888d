/*
 * Pairs a url with a list of Data records. Only the nested Data implements Serializable, so single
 * entries, not the wrapper, can go through Java object serialization.
 */
package com.altetro.todaystock.bean;

import java.io.Serializable;
import java.util.List;

public class IdeaBuyBeen {

    public String url;
    public List<Data> data;

    public static class Data implements Serializable{

        public String TipName;
        public int TipID;
        public int PurID;
        public String Unlock;
        public String Contents;
        public String Icon;
        public String RegTime;
        public String Source;
        public int ActTag;
        public String TipDesc;
        public int PartCount;
    }
}

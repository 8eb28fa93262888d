/*
 * Pairs a url with a list of Data messages; DetailUrl is Object-typed, unlike the String url, so
 * readers must check its type before use.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class MsgInfo {
    public String url;
    public List<MsgInfo.Data> data;


    public static class Data{
        public String Icon;
        public int Id;
        public String Date;
        public String Title;
        public int ReadCount;
        public int TypeID;
        public String InfoMsgContent;
        public String Abstract;
        public Object DetailUrl;
    }
}

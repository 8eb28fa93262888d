/*
 * Same paged shape as DakaBean: totalRows, curPage, success and a list of Data rows whose fields
 * are all Strings, so counts such as ReadCount or ReplyCount must be parsed before comparing them
 * numerically.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class LunshiBean {

    public int totalRows;
    public int curPage;
    public boolean success;
    public List<Data> data;

    public static class Data {

        public String SortID;
        public String DelFlag;
        public String AuditState;
        public String PostID;
        public String PostContent;
        public String PostImg;
        public String RegTime;
        public String TName;
        public String ClickCount;
        public String ReadCount;
        public String TrueName;
        public String PostTypeID;
        public String UserID;
        public String PostTitle;
        public String ReplyCount;
    }
}

/*
 * Holds totalRows, curPage and a success flag beside a list of Data rows; every Data field is a
 * String, counts included.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class DakaBean {

    public int totalRows;
    public int curPage;
    public boolean success;
    public List<Data> data;

    /**
     * Numeric-looking fields such as FansCount or QuesCount are Strings, so arithmetic needs
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    public static class Data {

        public String UserIntro;
        public String OptionalStockCount;
        public String UserID;
        public String FansCount;
        public String QuesExpend;
        public String ClassID;
        public String UserStyle;
        public String UserImage;
        public String Phone;
        public String UserSign;
        public String NoteRate;
        public String RoleID;
        public String TeaUserID;
        public String AttentionCount;
        public String UserType;
        public String ListenCount;
        public String QuesCount;
        public String AnswerCount;
        public String UserMethod;
        public String Assistant;
        public String ListenExpend;
        public String TopicCount;
        public String PrivateChatUrl;
        public String NoteCount;
        public String IsAtten;
        public String UserDesc;
        public String InteractUrl;
        public String TrueName;
        public String UserResume;
    }
}

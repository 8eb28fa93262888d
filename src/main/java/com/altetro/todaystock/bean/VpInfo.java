/*
 * Wraps a list of Serializable Data entries with the same field names as ActiveInfo, but IsFull is
 * a String here rather than an int, so values copied between the two need conversion.
 */
package com.altetro.todaystock.bean;

import java.io.Serializable;
import java.util.List;

public class VpInfo {

    public List<Data> data;

    public static class Data implements Serializable {
        public String ActivityImage;
        public String ActivityUrl;
        public int IsVideo;
        public String TrueName;
        public int TID;
        public String UserImage;
        public String RegTime;
        public String IsFull;
        public String HUserID;
        public String MID;
        public String ActivityDesc;
        public int ActivityID;
    }
}

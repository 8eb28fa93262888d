/*
 * Wraps a list of two-string Data entries; data stays null until assigned.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class AttentionTea {

    public List<Data> data;

    public static class Data {
        public String AttentionUserID;
        public String PushWay;
    }
}

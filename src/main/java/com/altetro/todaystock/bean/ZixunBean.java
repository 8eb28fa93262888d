/*
 * Wraps a list of Data rows much like IdeaBuyBeen.Data, but with an extra TipType, an Icon typed
 * Object rather than String, and no Serializable.
 */
package com.altetro.todaystock.bean;

import java.util.List;

public class ZixunBean {

    public List<Data> data;

    public static class Data {

        public String TipName;
        public int TipID;
        public int PurID;
        public int TipType;
        public String Contents;
        public Object Icon;
        public String RegTime;
        public String Source;
        public int ActTag;
        public String TipDesc;
        public String Unlock;
        public int PartCount;
    }
}

/*
 * Keeps three private strings behind plain getters and setters; as a Serializable bean with only
 * String fields, a whole instance can be written with Java object serialization.
 */
package com.altetro.todaystock.bean;

import java.io.Serializable;

public class CodeBean implements Serializable{

    private String SECCODE;
    private String SECNAME;
    private String F005V;

    public String getSECCODE() {
        return SECCODE;
    }

    public void setSECCODE(String SECCODE) {
        this.SECCODE = SECCODE;
    }

    public String getSECNAME() {
        return SECNAME;
    }

    public void setSECNAME(String SECNAME) {
        this.SECNAME = SECNAME;
    }

    public String getF005V() {
        return F005V;
    }

    public void setF005V(String F005V) {
        this.F005V = F005V;
    }
}

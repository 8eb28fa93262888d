/*
 * Holds token-related strings and an int access_code; expires_time and role_time are Strings, so
 * any time comparison needs parsing first.
 */
package com.altetro.todaystock.bean;

public class UserTokenBean {
    public String sync_uid;
    public String client_crm;
    public String access_token;
    public String client_auth;
    public String role_time;
    public String client_crmvalue;
    public String client_uid;
    public String expires_time;
    public String phone;
    public int access_code;
}

/*
 * Shared header type referenced by BanKuaiInfo, StockConceptInfo and ZiXuanGuInfo; its int fields
 * default to 0.
 */
package com.altetro.todaystock.bean;

public class Status{
    public String RPCVersion;
    public String Res;
    public String ResponseID;
    public int Row;
    public int End;
    public int Start;
    public int Col;
    public String respCode;
    public String Ticket;
    public String respMsg;
}

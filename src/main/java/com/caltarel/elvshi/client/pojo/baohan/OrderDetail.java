/*
 * Extends the OrderInfo summary with the fields of one order's detail: company and bank data,
 * logistics name and number, payment file and state, and several time strings. It has no behaviour
 * of its own and inherits Serializable.
 */
package com.caltarel.elvshi.client.pojo.baohan;

/**
 * 订单详情
 **/
public class OrderDetail extends OrderInfo {

    public String CaseID;
    public String Number;
    public String ComName;
    public int Cid;
    public String Time;
    public int ComID;
    public String WL;
    public String WLNumber;
    public String EndTime;
    public String Remark;
    public String SUid;
    public String UpdateTime;
    public String PayFile;
    public String PayTime;

    public String UpdateTimes;
    public String PayTimes;
    public String EndTimes;
    public String IsFinance;
    public String SjAdress;
    public String Path;
    public String Bank;
    public String BankNumber;
    public String ComBanPeople;
    public String ComBanAdress;
    public String ComBankNum;
    public String ComBank;

    public int Uid;
    public int IsEnd;
    public int LsEnd;

    public boolean PayStat;//是否已打款...

    public int IsFileFinance;

}

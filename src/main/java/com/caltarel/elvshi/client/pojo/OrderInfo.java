/*
 * Java-serializable order record with its number, status code and name, payment fields, lawyer and
 * customer ids and names, and file counts for each side. It also holds product details and the int
 * values PjDetail, PjBtn, CloseBtn and PayBtn, none of which the class itself interprets.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    public int ID;
    public String Number;
    public int Wid;
    public int Pid;
    public int Stat;
    public String StatName;
    public int IsPay;
    public String PayType;
    public String PayTime;
    public String Mark;
    public String DesUrl;
    public String AddTime;
    public String EndTime;
    public int Lever;
    public String LeverMark;
    public int PjDetail;
    public int PjBtn;
    public int CloseBtn;
    public int PayBtn;
    public float Price;
    public String unit;
    public String LawyerName;
    public int LawyerId;
    public int Uid;
    public String UserName;
    public int CustFileCount;
    public int LawyerFileCount;
    public String ProName;
    public String ProImage;
    public String Title;
}

/*
 * Java-serializable bill record for a case. It holds customer, bank and bill numbers, status and
 * type codes, time strings, logistics fields and prices. Several int codes, such as BillType,
 * BillCols and BComType, sit beside a matching Name string. The class has no logic, so it does
 * nothing to check that a code and its name agree.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;

public class Bill implements Serializable {
    public int ID;
    public int SUid;
    public String CaseId;
    public String CaseIdTxt;
    public int Uid;
    public String FullName;
    public String Address;
    public int Cid;
    public String RegionAddress;
    public String RegionPhone;
    public String BankName;
    public String BankNums;
    public String SwNums;
    public String BillNums;
    public int BillType;
    public String BillTypeName;
    public int BillCols;
    public String BillColsName;
    public int BComType;
    public String BComTypeName;
    public String Make;
    public String Stat;
    public String StatName;
    public String BillTime;
    public String BillMake;
    public String Addtime;
    public String LxRen;
    public String LxPhone;
    public String EBillPath;
    public double Price;
    public String ColName;


    public String BTitle;
    public String WlCompany;
    public String WlNum;
    public String FilePath;

    public double CaseNowPrice;
}

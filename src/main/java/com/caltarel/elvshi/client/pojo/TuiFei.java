package com.caltarel.elvshi.client.pojo;

/**
 * Plain case record with a double price, customer and user fields, a file path and time strings;
 * it is not Serializable.
 */
public class TuiFei {

    public int ID;
    public String CaseId;
    public String Des;
    public double Price;
    public String CustName;
    public int Uid;
    public String FilePath;
    public String Addtime;
    public String UName;
    public String STime;
    public String CaseIdTxt;
    public String StatName;
}

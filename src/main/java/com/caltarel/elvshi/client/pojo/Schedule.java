/*
 * Java-serializable schedule entry for a case, with begin, end and remind times, a user list, and
 * two value pairs with text forms. Title, BegTime and EndTime have initializers, so a constructed
 * instance, or one Gson reads from JSON lacking those keys, keeps those preset strings. Gson maps
 * Des through FormatStringJsonAdapter.
 */
package com.caltarel.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.caltarel.elvshi.client.gson.FormatStringJsonAdapter;

import java.io.Serializable;

public class Schedule implements Serializable {
    public int ID;
    public int Uid;
    public String CaseId;
    public int Wtr;
    public String UsersList;
    public String UserListTxt;
    public String Title = "测试测试";
    public String BegTime = "05-06";
    public String EndTime = "05-07";
    public String Address;
    public String RemindTime;
    public int RemindDate;
    public String V1;
    public String V1Txt;
    public String V2;
    public String V2Txt;
    @JsonAdapter(FormatStringJsonAdapter.class)
    public String Des;
    public String Addtime;
    public int OpenStat;
}

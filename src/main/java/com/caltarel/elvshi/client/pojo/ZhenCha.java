/*
 * Java-serializable case record with contact, department and region fields, and three begin and
 * end date pairs with suffixes none, 1 and 2. It also has two further dates and a description.
 * Gson maps only Des through FormatStringJsonAdapter.
 */
package com.caltarel.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.caltarel.elvshi.client.gson.FormatStringJsonAdapter;

import java.io.Serializable;

public class ZhenCha implements Serializable {

    public int ID;
    public String CaseId;
    public String CaseIdTxt;
    public String Title;
    public String LxRen;
    public String Phone;
    public String BuMen;
    public String Capital;
    public String Province;
    public String City;
    public String ZhenChaNums;
    public String ZcBegDate;
    public String ZcEndDate;
    public String ZcBegDate1;
    public String ZcEndDate1;
    public String ZcBegDate2;
    public String ZcEndDate2;
    public String XjDate;
    public String DbDate;
    @JsonAdapter(FormatStringJsonAdapter.class)
    public String Des;
}

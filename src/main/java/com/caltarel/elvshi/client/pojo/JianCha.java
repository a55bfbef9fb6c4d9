/*
 * Java-serializable case entry with contact, department, region and a start and end date pair.
 * Gson maps only Des through FormatStringJsonAdapter; the rest use default mapping.
 */
package com.caltarel.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.caltarel.elvshi.client.gson.FormatStringJsonAdapter;

import java.io.Serializable;

public class JianCha implements Serializable {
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
    @JsonAdapter(FormatStringJsonAdapter.class)
    public String Des;
    public String ScBegDate;
    public String ScEndDate;
}

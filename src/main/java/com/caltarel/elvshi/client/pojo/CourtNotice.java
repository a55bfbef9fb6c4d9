/*
 * Java-serializable case record of hearing details. It has date and reminder string pairs, court,
 * judge and clerk contacts, a user list and a title, and holds no logic.
 */
package com.caltarel.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.caltarel.elvshi.client.gson.FormatStringJsonAdapter;

import java.io.Serializable;

public class CourtNotice implements Serializable {
    //开庭信息
    public int ID;
    public String CaseId;
    public String CaseIdTxt;
    public String KaiTingDate;
    public String KaiTingRemind;
    public String FaTing;
    public String ShujiYuan;
    public String ShuJiPhone;
    public int Wtr;
    public String WtrTxt;
    public String IsKT;
    public String FaGuan;
    public String FaGuanPhone;
    public String ShangSuDate;
    public String ShangSuRemind;
    /**
     * Gson maps this field through FormatStringJsonAdapter; every other field in the class uses
     * Gson's default mapping.
     */
    @JsonAdapter(FormatStringJsonAdapter.class)
    public String Des;
    public String UsersList;
    public int Uid;
    public String AddTime;
    public String FaYuan;
    public String LiAnDate;
    public String LiAnRemind;
    public String XuanPanDate;
    public String XuanPanRemind;
    public String Title;

}

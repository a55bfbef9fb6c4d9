/*
 * Java-serializable financial entry for a case, with type and category codes, a double price, time
 * strings, payment details and text notes. The class holds no logic.
 */
package com.caltarel.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.caltarel.elvshi.client.gson.FormatStringJsonAdapter;

import java.io.Serializable;

public class Finance implements Serializable {
    public int ID;
    public int SUid;
    public String CaseId;
    public String CaseIdTxt;
    public int Uid;
    public String FullName;
    public int Type;
    public int Cols;
    public int V1;
    public int V2;
    public double Price;
    public int FCols;
    public String Addtime;//添加时间
    public String UName;
    /**
     * Only this field goes through FormatStringJsonAdapter when Gson maps the class.
     */
    @JsonAdapter(FormatStringJsonAdapter.class)
    public String Make;//标记
    public String ColName;
    public String AyMake;
    public int PDate;
    public String Ptime;//付款时间
    public int KaiPiao;
    public String MoneyType;//付款方式
    public String priceList;//费用明细
    public String FinCols;
    public String PayCols;
    public String PayColsName;
    public int PriceCols;
    public String PowerCols;


}

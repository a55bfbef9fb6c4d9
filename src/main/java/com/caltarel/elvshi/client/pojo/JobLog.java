/*
 * Java-serializable work log entry for a case. It holds an int LongTime, begin and end time
 * strings, category names, a file path and two free values, V1 and V2. Gson maps only Des through
 * FormatStringJsonAdapter.
 */
package com.caltarel.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.caltarel.elvshi.client.gson.FormatStringJsonAdapter;

import java.io.Serializable;

public class JobLog implements Serializable {

    public int ID;
    public int OpenStat;
    public String CaseId;
    public String CaseIDTxt;
    public int Uid;
    public String ColsName;
    public int Wtr;
    public String WtrTxt;
    public int LongTime;
    public String BegTime;
    public String EndTime;
    public String ColsName2;
    public String AddTime;
    @JsonAdapter(FormatStringJsonAdapter.class)
    public String Des;
    public String FilePath;
    public String CustName;
    public String V1;
    public String V2;
}

/*
 * Java-serializable document record with a string ID, Stat and IsEdit ints, a remark, and an array
 * of DocFile attachments.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;

public class OfficialDoc implements Serializable {

    public String ID;
    public String Title;
    public String CustomName;
    public String AddTime;
    public int Stat;
    public String CaseId;
    public String CaseIdTxt;
    public int IsEdit;
    public DocFile[] FileList;
    public String Remark;

}

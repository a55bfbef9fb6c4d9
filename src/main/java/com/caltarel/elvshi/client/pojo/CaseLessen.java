/*
 * Java-serializable case entry holding a status code with its display name, descriptions, a float
 * price, time text and a file path.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;

public class CaseLessen implements Serializable {

    public int ID;
    public String CaseId;
    public int Stat;
    public String StatName;
    public String Des;
    public float Price;
    public String AddTimeTxt;
    public String FilePath;
    public String CaseIdTxt;
    public String Des2;

}

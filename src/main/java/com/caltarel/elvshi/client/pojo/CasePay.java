/*
 * Java-serializable payment record for a case. It keeps the raw PayTime and AddTime strings next
 * to their preformatted text forms, plus a status code with its name and a double price.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;

public class CasePay implements Serializable {
    public int ID;
    public String CaseId;
    public String CaseIdTxt;
    public int Stat;
    public String StatName;
    public String PayTimeTxt;
    public String AddTimeTxt;
    public String PayTime;
    public String AddTime;
    public double Price;
    public String Des;
    public String FilePath;
    public String Des2;

}

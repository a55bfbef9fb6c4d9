/*
 * Java-serializable suggestion thread for a case, holding a status CStat, child Reply entries, a
 * reply count HfCount and a comma-separated FileList.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;
import java.util.List;

public class Suggestion implements Serializable {

    public int ID;
    public String CaseId;
    public String CaseIdTxt;
    public String Title;
    public String Mobile;
    public String Des;
    public String CustName;
    public int CStat;
    public String AddTime;
    public String FileList;
    public List<Reply> children;
    public int HfCount;
    private String[] fujians;

    public String[] getFujians() {
        if (fujians == null) {
            // Splits and caches the same way Reply does: it is computed once, and an empty
            // FileList gives one empty entry.
            fujians = FileList.split(",");
        }

        return fujians;
    }

}

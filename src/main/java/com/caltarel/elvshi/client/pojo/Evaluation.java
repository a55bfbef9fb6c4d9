/*
 * Java-serializable evaluation of a case, holding a total Number and the per-item EvaluationItem
 * array.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;

public class Evaluation implements Serializable {

    public int ID;
    public String CustomName;
    public String CaseId;
    public String CaseIdTxt;
    public String LawyerName;
    public int Number;
    public String AddTime;
    public EvaluationItem[] ItemList;
    
}

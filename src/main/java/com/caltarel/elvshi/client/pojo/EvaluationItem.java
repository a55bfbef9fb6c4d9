/*
 * One evaluation line with a title, a Number beside a SumNumber, and a remark.
 */
package com.caltarel.elvshi.client.pojo;

public class EvaluationItem {

    public int ID;
    public String Title;
    public int Number;
    public int SumNumber;
    public String Remark;
    
}

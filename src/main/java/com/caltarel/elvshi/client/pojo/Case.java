/*
 * A case record read from server JSON. Gson maps each public field by its exact name, so renaming
 * a field stops it from being filled. The class is Serializable, so a whole Case can be put into a
 * Bundle or Intent extra, and numeric fields missing from the JSON stay 0.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;

public class Case implements Serializable {

    public String ID;
    public String CaseID;
    public String TempID;
    public String Title;
    public String AyMake;
    public String AyTxt;
    public String ZBLS;
    public String DfTxt;
    public String Begtime;
    public String ColsTxt;
    public String PayCols;
    public String Des;
    public String Province;
    public String City;
    public double Price;
    public double SPrice;
    public double BuTiePrice;
    public String IsBuTie;
    public int Uid;
    public int Wtr;
    public String AjLy;
    public String AjXz;
    public String CaseTime1;
    public String CaseTime2;
    public String DLShenFen;
    public String Slfy;
    public String Slfy1;
    public String Slfy2;
    public String Slfy3;
    public String Slfy4;
    public String Ssbd;
    public String TDfdsr;
    public String TSscx;
    public String TSsdw;

}

/*
 * Java-serializable payment summary with five double amounts, a discount note, a boolean IsPay, a
 * level, and text for the payment body and title.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;

public class OrderPayInfo implements Serializable {
    public double Price;
    public double UserPrice;
    public double Zk;
    public double JianPrice;
    public double YPrice;
    public String ZkMake;
    public String Number;
    public String PayBody;
    public String PayTitle;
    public boolean IsPay;
    public int Level;

}

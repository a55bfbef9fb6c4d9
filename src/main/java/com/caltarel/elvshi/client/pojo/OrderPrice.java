/*
 * Holds an IsPay int, a lawyer name and a float price.
 */
package com.caltarel.elvshi.client.pojo;

public class OrderPrice {


    public int IsPay;
    public String LawyerName;
    public float Price;

}

package com.caltarel.elvshi.client.pojo;

/**
 * Product entry with an id, an IsPay int, an image, a float price, a title, a note, a detail URL
 * and a unit.
 */
public class IProduct {
    public int ID;
    public int IsPay;
    public String Img;
    public float Price;
    public String Title;
    public String Mark;
    public String DesUrl;
    public String unit;
}

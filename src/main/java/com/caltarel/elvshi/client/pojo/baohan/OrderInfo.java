/*
 * Serializable holder of an order's summary: id, province and city ids, status code and name,
 * contact, address, postcode and price. OrderDetail builds on these fields.
 */
package com.caltarel.elvshi.client.pojo.baohan;

import java.io.Serializable;

/**
 * 订单信息
 **/
public class OrderInfo implements Serializable {

    public int ID;
    public int Province;
    public int City;
    public String Times;
    public String ZwTimes;
    public int Stat;
    public String StatName;
    public String Lxr;
    public String Wtr;
    public String Phone;
    public String Adress;
    public int AdressID;
    public String Code;//邮编，地址接口使用

    public String SsJd;
    public String BdType;
    public int SsBd;
    public int Pirce;

    public int IsEdit;
}

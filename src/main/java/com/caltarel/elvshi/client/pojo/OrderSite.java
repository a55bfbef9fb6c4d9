/*
 * Holds a status code, its display name and a Count.
 */
package com.caltarel.elvshi.client.pojo;

public class OrderSite {
    public int Stat;
    public String StatName;
    public int Count;
}

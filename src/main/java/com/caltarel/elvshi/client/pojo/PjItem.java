/*
 * Holds an id, title, sort order and Number for one item.
 */
package com.caltarel.elvshi.client.pojo;

public class PjItem {

    public int ID;
    public String Title;
    public int Sort;
    public int Number;
}

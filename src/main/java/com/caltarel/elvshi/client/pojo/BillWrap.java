/*
 * Pairs a float S with a list of Bill records; the list stays null unless it is set.
 */
package com.caltarel.elvshi.client.pojo;

import java.util.List;

public class BillWrap {

    public float S;
    public List<Bill> BillsNew;

}

/*
 * Java-serializable reply whose comma-separated FileList is split into attachment names on demand.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;

public class Reply implements Serializable {

    public int ID;
    public String Name;
    public String AddTime;
    public String Des;
    public String FileList;

    private String[] fujians;


    public String[] getFujians() {
        if (fujians == null) {
            // Splits only on the first call and caches the result, so later FileList changes are
            // not seen. "a.jpg,b.jpg" gives two entries, and an empty FileList gives one empty
            // string.
            fujians = FileList.split(",");
        }

        return fujians;
    }
}

/*
 * An id with a label, and toString returns only the label.
 */
package com.caltarel.elvshi.client.pojo;

public class YesNo {
    public int id;
    public String text;

    public YesNo(int id, String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}

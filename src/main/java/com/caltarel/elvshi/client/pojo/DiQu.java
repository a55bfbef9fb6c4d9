/*
 * Tree node with an int id, display text and child nodes. getText and toString both return the
 * text, and getIdText turns id 12 into "12".
 */
package com.caltarel.elvshi.client.pojo;

public class DiQu {
    public int id;
    public String text;
    public DiQu[] children;

    public String getIdText() {
        return id + "";
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}

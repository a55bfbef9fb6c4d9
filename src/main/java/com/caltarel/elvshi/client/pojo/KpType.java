/*
 * Title and id pair whose toString returns Title; the no-argument constructor leaves both fields
 * null.
 */
package com.caltarel.elvshi.client.pojo;

public class KpType {
    public String Title;
    public String Tid;

    public KpType() {
    }

    public KpType(String title, String tid) {
        Title = title;
        Tid = tid;
    }

    @Override
    public String toString() {
        return Title;
    }
}

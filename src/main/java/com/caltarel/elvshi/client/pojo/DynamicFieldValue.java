/*
 * Java-serializable dropdown option with a display Name and a Values key; toString returns Name.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;

public class DynamicFieldValue implements Serializable {
    public String Name;
    public String Values;

    @Override
    public String toString() {
        return Name;
    }
}

/*
 * File entry with an id, title, path and type; it has DocFile's fields but is not Serializable.
 */
package com.caltarel.elvshi.client.pojo;

public class OrderFile {

    public int ID;
    public String Title;
    public String FilePath;
    public String FileType;

}

/*
 * Java-serializable file entry with an id, title, path and type string.
 */
package com.caltarel.elvshi.client.pojo;

import java.io.Serializable;

public class DocFile implements Serializable {

    public int ID;
    public String Title;
    public String FilePath;
    public String FileType;

}

package com.caltarel.elvshi.client.pojo.baohan;

/**
 * <p>文件分组
 *
 */
public class FileGroup {

    public String Title;
    public int ConFigID;
    /**
     * Empty, not null, when the answer names no files for the group.
     */
    public FileItem[] FileList = new FileItem[0];
}

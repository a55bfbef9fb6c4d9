package com.caltarel.elvshi.client.pojo.baohan;

/**
 * <p>文件分组
 *
 */
public class FileGroup {

    public String Title;
    public int ConFigID;
    /**
     * The array is not created here, so it stays null until assigned.
     */
    public FileItem[] FileList;
}

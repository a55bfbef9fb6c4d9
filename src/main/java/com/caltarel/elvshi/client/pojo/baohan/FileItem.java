package com.caltarel.elvshi.client.pojo.baohan;

public class FileItem {
    /**
     * Title : 义乌斗门派出所- 报警回执单-家属.jpg
     * Path :
     * ID : 181
     * AddTime : 2017-01-01
     * Pid : 0 //文件夹
     */

    public String Title;
    public String Path;
    public int ID;
    public String AddTime;

    public String SLPath;//缩略图
    /**
     * Per the sample above, a Pid of 0 marks a folder entry.
     */
    public int Pid;
}

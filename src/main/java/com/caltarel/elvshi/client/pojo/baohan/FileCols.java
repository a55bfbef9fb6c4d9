package com.caltarel.elvshi.client.pojo.baohan;

public class FileCols {
    /**
     * Title : 营业执照
     * Must : true
     * Path :
     * ID : 12
     */

    public String Title;
    /**
     * Field names, including their capitalisation, mirror the keys in the sample above.
     */
    public boolean Must;
    public String Path;
    public int ID;
    public int OrderBy;
}

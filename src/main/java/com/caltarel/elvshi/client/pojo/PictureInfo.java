/*
 * Holds an image entry's id, display name and data string. All three are set by the single
 * constructor and remain publicly mutable afterwards.
 */
package com.caltarel.elvshi.client.pojo;

/**
 * 系统图片实体类
 */
public class PictureInfo {

    /**
     * id
     */
    public String id;
    /**
     * 图片名称
     */
    public String displayName;
    /**
     * 图片路径
     */
    public String data;

    public PictureInfo(String id, String displayName, String data) {
        this.id = id;
        this.displayName = displayName;
        this.data = data;
    }

}

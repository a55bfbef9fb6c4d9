/*
 * Carries a banner's file path and its link as two public strings.
 */
package com.caltarel.elvshi.client.pojo;

public class BannerInfo {
    public String FilePath;
    public String Links;
}

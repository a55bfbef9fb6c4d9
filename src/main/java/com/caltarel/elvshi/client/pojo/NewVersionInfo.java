/*
 * Release details with a number, type, level, size text, URL and notes. Gson reads Mark through
 * FormatStringJsonAdapter and every other field with default mapping.
 */
package com.caltarel.elvshi.client.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.caltarel.elvshi.client.gson.FormatStringJsonAdapter;

public class NewVersionInfo {
    public int ID;
    public String AddTime;
    public String Number;
    public int Type;
    public int Levels;
    public String Size;
    @JsonAdapter(FormatStringJsonAdapter.class)
    public String Mark;
    public String Url;
}

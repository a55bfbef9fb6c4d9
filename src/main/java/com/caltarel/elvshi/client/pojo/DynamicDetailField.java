/*
 * Describes one row of a dynamic detail table. It reads that row's value from any object by field
 * name through reflection and can format it with an optional pattern. The four-argument
 * constructor adds that pattern to the three-argument one.
 */
package com.caltarel.elvshi.client.pojo;

import com.android.agnetty.utils.RefUtil;
import com.android.agnetty.utils.StringUtil;

/**
 * 动态详细信息表格
 */
public class DynamicDetailField {
    /**
     * 数据类型
     */
    public int Type;
    /**
     * 名称
     */
    public String Name;
    /**
     * 列名称
     */
    public String ColumnName;
    /**
     * 值格式化
     */
    public String ValueFormat;

    public DynamicDetailField(int type, String name, String columnName) {
        Type = type;
        Name = name;
        ColumnName = columnName;
    }

    public DynamicDetailField(int type, String name, String columnName, String valueFormat) {
        this(type, name, columnName);
        ValueFormat = valueFormat;
    }

    /**
     * Gets the field named ColumnName from target through RefUtil and returns its text. A null
     * value, or any exception during lookup or formatting, gives an empty string.
     */
    public String getColumnValue(Object target) {
        try {

            Object value = RefUtil.getField(target, ColumnName);
            if (value == null) {
                return "";
            }

            String data = value.toString();
            if (StringUtil.isNotEmpty(data)) {
                // The pattern is applied only to non-empty text, and it receives the raw value
                // rather than its string. So "%.2f" works on a Double: 3.5 gives "3.50".
                if (ValueFormat != null) {
                    data = String.format(ValueFormat, value);
                }
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}

/*
 * Describes one field of a dynamic input form, with its option list when it is a dropdown. The
 * stored CkValue key is matched back to one of those options. The bound TextView is transient, so
 * Java serialization skips it and it is null after deserializing.
 */
package com.caltarel.elvshi.client.pojo;

import android.widget.TextView;

import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;

import java.io.Serializable;

/**
 * 动态输入表单
 */
public class DynamicFormField implements Serializable {

    /**
     * 数据类型（3为下拉框）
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
     * 是否必填
     */
    public int Must;
    /**
     * 选择下拉框的Value
     */
    public String CkValue;
    /**
     * 若为下拉框、则为选项列表
     */
    public DynamicFieldValue[] Values;

    /**
     * 所绑定的输入框
     */
    public transient TextView view;

    /**
     * 获取选中的下拉框Value
     */
    public DynamicFieldValue getCheckedValue() {

        // Any other type is logged as an error and yields null.
        if (Type != 3) {
            LogUtil.e("非下拉框，不能获取选中Value");
            return null;
        }

        // A blank key or an absent option list both mean nothing is selected.
        if (StringUtil.isBlank(CkValue) || Values == null) {
            return null;
        }

        // Compares the key with each option's Values, ignoring case, and returns the first match.
        // An option whose Values is null never matches.
        for (DynamicFieldValue value : Values) {
            if (CkValue.equalsIgnoreCase(value.Values)) {
                return value;
            }
        }

        return null;
    }

    public String getHintStr() {
        // Must 0 marks the field as optional. For Name "city" with Must 0 the hint is
        // "请选择city(选填)"; any other Must value drops the suffix.
        return String.format("请选择%s%s", Name, Must == 0 ? "(选填)" : "");
    }

}

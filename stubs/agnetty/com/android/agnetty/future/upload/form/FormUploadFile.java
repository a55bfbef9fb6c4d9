// Stand-in for the Agnetty library's FormUploadFile: one file part of a form upload, read from a
// path or held in memory (the data, when set, is what is sent).
package com.android.agnetty.future.upload.form;

public class FormUploadFile {

    private String mField;
    private final String mName;
    private String mPath;
    private byte[] mData;

    public FormUploadFile(String field, String name, String path) {
        mField = field;
        mName = name;
        mPath = path;
    }

    public FormUploadFile(String field, String name, byte[] data) {
        mField = field;
        mName = name;
        mData = data;
    }

    public String getFiled() {
        return mField;
    }

    public void setFiled(String field) {
        mField = field;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public byte[] getData() {
        return mData;
    }

    public void setData(byte[] data) {
        mData = data;
    }
}

// Stand-in for the Agnetty library's StorageUtil: the app's own storage folders (one per file type)
// and paths of files in them.
package com.android.agnetty.utils;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    public static final int FILE_TYPE_IMAGE = 6;

    private static File root(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static String createFileDir(Context context, int fileType) {
        File dir = new File(root(context), fileType == FILE_TYPE_IMAGE ? "image" : "file" + fileType);
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getFilePath(Context context, String fileName) {
        File dir = new File(root(context), "download");
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }
}

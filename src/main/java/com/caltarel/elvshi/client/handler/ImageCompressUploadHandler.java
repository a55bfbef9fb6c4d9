/*
 * Shrinks each attached image before the form upload is built. It re-encodes every file in the
 * request in place, and the parent handler then encodes the request with the changed files.
 */
package com.caltarel.elvshi.client.handler;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.ImageUtil;
import com.caltarel.elvshi.client.future.HttpFormDefaultHandler;
import com.caltarel.elvshi.client.pojo.http.AppRequest;

import util.ImageCompressor;

/**
 * 图片上传，上传前先对图片进行压缩
 */

public class ImageCompressUploadHandler extends HttpFormDefaultHandler {

    public ImageCompressUploadHandler(Context context) {
        super(context);
    }

    /**
     * Scales every attached image against 1500 by 1500 and re-encodes it, then builds the form
     * request as HttpFormDefaultHandler does. Always returns false.
     */
    @Override
    public boolean onEncode(MessageEvent event) {
        AppRequest request = (AppRequest) event.getData();

        // 以下对图片进行压缩
        FormUploadFile[] files = request.getFiles();
        // A request with no files goes straight to the parent encoding. A file with neither a path
        // nor data is left as it is.
        if (files != null) {
            for (FormUploadFile file : files) {
                String filepath = file.getPath();

                // A path takes precedence: the image is read from disk and its re-encoded bytes
                // replace any data already set. Only when there is no path are the existing bytes
                // decoded instead.
                if (filepath != null) {
                    Bitmap bitmap = ImageCompressor.loadBitmap(filepath);
                    bitmap = ImageCompressor.scaleBitmap(bitmap, 1500.0F, 1500.0F);
                    file.setData(ImageCompressor.toBytes(bitmap));
                } else if (file.getData() != null) {
                    Bitmap bitmap = ImageUtil.byteToBitmap(file.getData());
                    bitmap = ImageCompressor.scaleBitmap(bitmap, 1500.0F, 1500.0F);
                    file.setData(ImageCompressor.toBytes(bitmap));
                }
            }
        }

        // The resizing must finish before this call, because the parent works from the file data
        // as it now stands.
        return super.onEncode(event);
    }
}

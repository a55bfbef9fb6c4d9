package com.caltarel.elvshi.client.handler;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.ImageUtil;
import com.android.agnetty.utils.LogUtil;
import com.caltarel.elvshi.client.future.HttpFormDefaultHandler;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.http.AppRequest;

import java.util.HashMap;

import config.ApiConfig;

import util.ImageCompressor;

import config.DebugConfig;

/**
 * 图片上传，上传前先对图片进行压缩
 */

public class ImageCompressUploadHandler extends HttpFormDefaultHandler {

    public ImageCompressUploadHandler(Context context) {
        super(context);
    }

    /**
     * Builds the form request: signs it, sets the URL, headers and fields, then scales every
     * attached image against 1500 by 1500 and re-encodes it before upload. Always returns false.
     */
    @Override
    public boolean onEncode(MessageEvent event) {
        AppRequest request = (AppRequest) event.getData();
        // Signing runs before the param map, headers and URL path are read, so everything copied
        // below comes from the signed request.
        request.signWithForm();

        HttpFormFuture future = (HttpFormFuture) event.getFuture();
        future.setUrl(ApiConfig.BASE_URL + request.getUrlPath());
        LogUtil.d("CommonPostHandler url: " + future.getUrl());

        // Parameter values are logged only when debugging is enabled; the URL above is logged
        // always.
        if (DebugConfig.enabled) {
            HashMap<String, String> param = request.getParam();
            for (String key : param.keySet()) {
                LogUtil.d(key + " : " + param.get(key));
            }
        }

        for (String key : request.getHeader().keySet()) {
            future.setProperty(key, request.getHeader().get(key));
        }
        future.setUploadFields(request.getParam());

        // 以下对图片进行压缩
        FormUploadFile[] files = request.getFiles();
        // When the request has no files, setUploadFiles is never called.
        if (files != null) {
            for (FormUploadFile file : files) {
                String filepath = file.getPath();

                // A file path wins over in-memory data. Either way, the file's data is replaced by
                // the scaled bytes. Entries with neither are passed on unchanged.
                if (filepath != null) {
                    Bitmap b1 = ImageCompressor.loadBitmap(filepath);
                    b1 = ImageCompressor.scaleBitmap(b1, 1500.0F, 1500.0F);
                    byte[] b = ImageCompressor.toBytes(b1);
                    file.setData(b);
                } else if (file.getData() != null) {
                    Bitmap b1 = ImageUtil.byteToBitmap(file.getData());
                    b1 = ImageCompressor.scaleBitmap(b1, 1500.0F, 1500.0F);
                    byte[] b = ImageCompressor.toBytes(b1);
                    file.setData(b);
                }
            }

            future.setUploadFiles(files);
        }

        return false;
    }
}

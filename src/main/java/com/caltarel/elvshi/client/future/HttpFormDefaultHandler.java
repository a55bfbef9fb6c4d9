/*
 * Runs a form request on the future's background thread. onEncode signs the AppRequest and copies
 * its URL, headers, fields and files into the HttpFormFuture. post sends them, and onDecode reads
 * the JSON body into an AppResponse, which goes back to the listener through commitComplete. A
 * network or HTTP failure is thrown out of post as an AgnettyException.
 */
package com.caltarel.elvshi.client.future;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.agnetty.core.AgnettyHandler;
import com.android.agnetty.core.event.MessageEvent;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.LogUtil;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.event.LogoutEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import config.ApiConfig;
import config.DebugConfig;

/**
 * Sends the future's AppRequest as a signed form and hands the answer to onComplete as an
 * AppResponse. An answer with STATUS_RELOGIN while a user is signed in also posts a LogoutEvent.
 */
public class HttpFormDefaultHandler extends AgnettyHandler {

    /**
     * The server's answer when the Uid/SignKey sent no longer belong to a signed-in user.
     */
    public static final int STATUS_RELOGIN = 2;

    public HttpFormDefaultHandler(Context context) {
        super(context);
    }

    @Override
    public void onExecute(MessageEvent event) throws Exception {
        // onEncode as written always returns false, so every request is sent.
        if (onEncode(event)) {
            return;
        }
        HttpFormFuture future = (HttpFormFuture) event.getFuture();
        AppResponse response = onDecode(future.post());
        // The check on mUser means a relogin status while no user is signed in does not post a
        // logout.
        if (response.Status == STATUS_RELOGIN && AppGlobal.mUser != null) {
            // The post is moved to the main looper so that subscribers in the default posting mode
            // run on the UI thread and not on this worker thread.
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new LogoutEvent()));
        }
        future.commitComplete(response);
    }

    /**
     * Signs the request and copies its URL, headers, fields and files into the future.
     *
     * @return true when nothing is to be sent
     */
    public boolean onEncode(MessageEvent event) {
        AppRequest request = (AppRequest) event.getData();
        // Signing runs before anything is copied, so the header and fields read below are those of
        // the signed request.
        request.signWithForm();

        HttpFormFuture future = (HttpFormFuture) event.getFuture();
        future.setUrl(ApiConfig.BASE_URL + request.getUrlPath());
        LogUtil.d("url: " + future.getUrl());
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
        FormUploadFile[] files = request.getFiles();
        // Files are only set when the request has some, so files already given through the builder
        // are kept otherwise.
        if (files != null) {
            future.setUploadFiles(files);
        }
        return false;
    }

    /**
     * Results keeps a string's value as it is and any other JSON as its text.
     */
    private AppResponse onDecode(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        AppResponse response = new AppResponse();
        // A body with no Status field reads as 0, the success value.
        response.Status = json.has("Status") ? json.get("Status").getAsInt() : 0;
        response.Message = text(json.get("Message"));
        response.Results = text(json.get("Results"));
        return response;
    }

    private static String text(JsonElement element) {
        // For example, "Results":"abc" gives abc, "Results":5 gives "5", an object or array gives
        // its JSON text, and a missing field or JSON null gives null.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }
}

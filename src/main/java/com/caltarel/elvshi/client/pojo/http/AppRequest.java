/*
 * Describes one HTTP call: a URL path, headers, parameters and optional upload files, assembled
 * through the nested Build class. Build's create hands its own maps and list to the new request,
 * so they are shared rather than copied. Before sending, the caller runs signWithForm or
 * signWithJson. These add Uid, SignKey, DBType and timestamp to the parameters, then a Sign value
 * hashed over all of them.
 */
package com.caltarel.elvshi.client.pojo.http;

import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.MD5Util;
import com.google.gson.annotations.Expose;
import com.caltarel.elvshi.client.pojo.AppGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import util.JsonUtil;

/**
 * <p>App http请求类
 *
 */
public class AppRequest {

    /**
     * With a Gson instance that honours Expose annotations, header, param and urlPath stay out of
     * serialized output.
     */
    @Expose(serialize = false)
    private HashMap<String, String> header;//请求头
    @Expose(serialize = false)
    private HashMap<String, String> param;//请求参数
    @Expose(serialize = false)
    private String urlPath;//路径
    private List<FormUploadFile> files;//上传文件，如果有
    
    /**
     * Sent as the DBType parameter on every signed request.
     */
    private String DBType="1001";//数据库操作类型

    /**
     * generate param Sign
     *
     * @return MD5 of the salted, sorted parameters
     */
    private String generateSign() {
        StringBuilder builder=new StringBuilder();
        builder.append("SIGN_SALT_PLACEHOLDER");
        //按字典排序
        String[] keyArray = param.keySet().toArray(new String[param.size()]);
        // Keys sort ignoring case, so DBType, SignKey, timestamp, Uid hash in that order, whatever
        // their insertion order.
        Arrays.sort(keyArray, (o1, o2) -> o1.compareToIgnoreCase(o2));
        for (String key : keyArray) {
            String value=param.get(key);
            // Parameters whose value JsonUtil.isNotEmpty rejects add neither key nor value to the
            // hashed text.
            if (JsonUtil.isNotEmpty(value)) {
                builder.append(key);
                builder.append(param.get(key));
            }
        }

        // The salt wraps the text on both sides, then MD5Util hashes the whole string.
        builder.append("SIGN_SALT_PLACEHOLDER");
        return MD5Util.getMD5(builder.toString());
    }

    public FormUploadFile[] getFiles() {
        // An empty list yields null rather than an empty array; otherwise the result is a new
        // array of the added files.
        if (files.isEmpty())
            return null;
        return files.toArray(new FormUploadFile[0]);
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public HashMap<String, String> getParam() {
        return param;
    }

    public String getUrlPath() {
        return urlPath;
    }

    /**
     * @return param json
     */
    public String paramToString() {
        return JsonUtil.toJson(this.param);
    }

    /**
     * Shared by every request to add a random suffix from 0 to 9999 to the timestamp.
     */
    static final Random random=new Random();

    /**
     * 使用Form请求模式，需执行此方法
     * 默认已登录:自动添加Uid等参数
     */
    public void signWithForm(){
        // Without a logged-in user, Uid is "0" and SignKey is empty.
        if (AppGlobal.mUser != null) {
            this.param.put("Uid", AppGlobal.mUser.ID+"");
            this.param.put("SignKey", AppGlobal.mUser.SignKey);
        }
        else {
            this.param.put("Uid", 0+"");
            this.param.put("SignKey", "");
        }
        this.param.put("DBType", DBType);
        // Timestamp is milliseconds, a space and the random suffix, e.g. "<millis> 42", so two
        // signings in the same millisecond still differ.
        String timestamp= System.currentTimeMillis()+" "+random.nextInt(10000);
        this.param.put("timestamp", timestamp);
        // Sign is computed after every other parameter is in place. A second call would also hash
        // the earlier Sign value, so sign once per request.
        String sign=generateSign();
        this.param.put("Sign", sign);
    }

    /**
     * Adds the same parameters and Sign as signWithForm.
     */
    public void signWithJson(){
          if (AppGlobal.mUser != null) {
            this.param.put("Uid", AppGlobal.mUser.ID+"");
            this.param.put("SignKey", AppGlobal.mUser.SignKey);
        }
        else {
            this.param.put("Uid", 0+"");
            this.param.put("SignKey", "");
        }
        this.param.put("DBType", DBType);
        String timestamp= System.currentTimeMillis()+" "+random.nextInt(10000);
        this.param.put("timestamp", timestamp);
        String sign=generateSign();
        this.param.put("Sign", sign);
    }


    /**
     * <p>
     * 通过内部类构造一个实例
     */
    public static class Build {
        private HashMap<String, String> header;//请求头
        private HashMap<String, String> param;//请求参数
        private String urlPath;//路径
        private List<FormUploadFile> files;


        /**
         * Each builder starts with empty header and parameter maps and an empty file list.
         */
        public Build(String url) {
            this.urlPath = url;
            header = new HashMap<>();
            param = new HashMap<>();
            files = new ArrayList<>();
        }

        /**
         * Null files are skipped, so getFiles never sees a null element.
         */
        public Build addFile(FormUploadFile formUploadFile) {
            if (formUploadFile != null) {
                this.files.add(formUploadFile);
            }
            return this;
        }

        public Build addHeader(String key, String value) {
            this.header.put(key, value);
            return this;
        }

        /**
         * A repeated key overwrites the earlier value.
         */
        public Build addParam(String key, String value) {
            this.param.put(key, value);
            return this;
        }

        public Build setHeaders(Map<String, String> headers) {
            this.header.putAll(headers);
            return this;
        }

        public Build setParams(Map<String, String> params) {
            this.param.putAll(params);
            return this;
        }

        /**
         * The request keeps the builder's own maps and list, so later builder calls still change
         * this request.
         */
        public AppRequest create() {
            AppRequest request = new AppRequest();
            request.urlPath = urlPath;
            request.header = header;
            request.param = param;
            request.files = files;
            return request;
        }

    }


}

/*
 * Menu entry that pairs a label and an image resource with an Activity class and an optional
 * question URL. start launches that Activity, and an optional hook can reshape the Intent first.
 */
package com.caltarel.elvshi.client.pojo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 入口项模型类，点击后启动对应的Activity
 */
public class GridItem implements Serializable {

    public String name;
    /**
     * 获取intent时处理回调
     */
    private ParseIntent parseIntent;
    /**
     * 填写问题的地址
     */
    public String questionUrl;
    public int image;
    public Class<? extends Activity> activity;

    public GridItem() {
    }

    public GridItem(String name, int image, Class<? extends Activity> activity) {
        this.name = name;
        this.image = image;
        this.activity = activity;
    }

    public GridItem(String name, int image, Class activity, String questionUrl) {
        this(name, image, activity);
        this.questionUrl = questionUrl;
    }

    public GridItem(String name, int image, Class activity, String questionUrl, ParseIntent parseIntent) {
        this(name, image, activity, questionUrl);
        this.parseIntent = parseIntent;
    }

    /**
     * The Intent targets the activity field, so that field must be set before calling start.
     */
    public void start(Context context) {
        Intent intent = new Intent(context, activity);

        // The hook receives the prepared Intent, and its return value replaces it. It may add
        // extras or return a different Intent altogether. Without a hook, the plain Intent is
        // started.
        if (parseIntent != null) {
            intent = parseIntent.parse(context, intent);
        }

        context.startActivity(intent);
    }

    /**
     * Callback that customizes the launch Intent; whatever it returns is what start launches.
     */
    public interface ParseIntent {
        Intent parse(Context context, Intent intent);
    }

}

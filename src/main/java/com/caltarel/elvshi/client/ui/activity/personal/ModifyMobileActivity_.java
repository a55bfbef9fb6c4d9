/*
 * Binds the first-step phone screen's widgets when its layout is set, wires both buttons, and
 * routes activity results back to the superclass. onCreate registers this instance on its own
 * viewNotifier by briefly swapping the static notifier, restores the previous one, and then sets
 * the layout. That layout notification triggers onViewChanged, which looks up each view by ID,
 * attaches the click handlers and calls initViews. onActivityResult forwards only request code 0,
 * the code used to start the new-number screen, to handleActivityResult.
 */
package com.caltarel.elvshi.client.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyMobileActivity_ extends ModifyMobileActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap();

    private void initInjection(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) // 初始化所有控件view
    {
        // Each field gets the widget with the given ID; the field's type decides the cast, so a
        // mismatched widget fails on assignment.
        backButton = hasViews.internalFindViewById(R.id.base_id_back);
        titleText = hasViews.internalFindViewById(R.id.base_id_title);
        rightIcon = hasViews.internalFindViewById(R.id.base_right_btn);
        rightText = hasViews.internalFindViewById(R.id.base_right_txt);
        phoneInput = hasViews.internalFindViewById(R.id.text1);
        codeInput = hasViews.internalFindViewById(R.id.text2);
        submitButton = hasViews.internalFindViewById(R.id.button1);
        sendCodeButton = hasViews.internalFindViewById(R.id.button2);
        // The null checks let a layout without one of the buttons load without crashing; that
        // button then has no handler.
        View view = submitButton; // 处理点击事件
        if(view != null)
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   validateForm(v);
                }
            });
        view = sendCodeButton; // 处理发送验证码点击事件
        if(view != null)
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSendCodeClick(v);
                }
            });
        initViews(); // 初始化跑
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) // 请求码为0时交给handleActivityResult处理
    {
        // super runs first for every request code; the default branch then ignores any code other
        // than 0.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            default:
                break;
            case 0:
                handleActivityResult(resultCode, data);
                break;
        }
    }

    // 初始化Activity
    @Override
    public void onCreate(Bundle bundle)
    {
        // Restoring the old notifier after super.onCreate limits this registration to this
        // instance's viewNotifier, which the later setContentView call notifies.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
        // This call triggers onViewChanged, so the view fields and the validator are not usable
        // until it has returned.
        setContentView(R.layout.activity_modify_mobile);
    }

    // 用于 R.layout.某个值的加载,必须调用到这个方法
    @Override
    public void setContentView(int layoutResID)
    {
        // All three overloads notify, so onViewChanged runs whichever form of content view is set.
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    // 用于 view 控件的加载,必须调用到这个方法
    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }
}

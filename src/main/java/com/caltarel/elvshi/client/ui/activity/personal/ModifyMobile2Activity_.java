/*
 * Binds the second-step phone screen's widgets and clicks to the superclass fields when the layout
 * is set. onCreate points the static notifier at this instance's viewNotifier just long enough to
 * register itself, then restores the previous notifier. setContentView then fires
 * notifyViewChanged, which calls onViewChanged to look up each view by ID, attach the submit and
 * send-code handlers, and finally run initViews.
 */
package com.caltarel.elvshi.client.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.caltarel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyMobile2Activity_ extends ModifyMobile2Activity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> components = new HashMap();

    private void initInjection(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * The return type is inferred from the field each lookup is assigned to, so an ID bound to the
     * wrong widget type fails with a ClassCastException.
     */
    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) // 初始化所有控件view
    {
        backButton = hasViews.internalFindViewById(R.id.base_id_back);
        titleText = hasViews.internalFindViewById(R.id.base_id_title);
        rightIcon = hasViews.internalFindViewById(R.id.base_right_btn);
        rightText = hasViews.internalFindViewById(R.id.base_right_txt);
        phoneInput = hasViews.internalFindViewById(R.id.text1);
        codeInput = hasViews.internalFindViewById(R.id.text2);
        submitButton = hasViews.internalFindViewById(R.id.button1);
        sendCodeButton = hasViews.internalFindViewById(R.id.button2);
        // A listener is attached only if the layout contains that view; otherwise the handler
        // never runs.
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
        // initViews comes last because it reads the fields bound above.
        initViews(); // 初始化跑
    }
    // 初始化Activity
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The swap must wrap the registration, since registering while viewNotifier is current is
        // what lets notifyViewChanged reach onViewChanged.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
        setContentView(R.layout.activity_modify_mobile2);
    }
    // 用于 R.layout.某个值的加载,必须调用到这个方法
    @Override
    public void setContentView(int layoutResID)
    {
        // Every overload notifies, so the fields are bound whichever way the content view is set.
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

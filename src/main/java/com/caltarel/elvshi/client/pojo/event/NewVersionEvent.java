/*
 * Carries a version-check result: a status code, a message, and a NewVersionInfo that stays null
 * unless assigned.
 */
package com.caltarel.elvshi.client.pojo.event;

import com.caltarel.elvshi.client.pojo.NewVersionInfo;

/**
 * 有新版本
 */
public class NewVersionEvent {
    public int status;//0,检测异常；1，有新版本，2，最新版本
    public String message;

    public NewVersionInfo versionInfo;


    public NewVersionEvent(int status, String message) {
        this.status = status;
        this.message = message;
    }
}

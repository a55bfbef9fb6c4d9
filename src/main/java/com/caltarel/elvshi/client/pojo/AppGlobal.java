/*
 * Holds one User in a static field that is shared across the process and stays null until
 * assigned.
 */
package com.caltarel.elvshi.client.pojo;

public class AppGlobal {
    public static User mUser;
}

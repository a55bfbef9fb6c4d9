// Stand-in for the Agnetty library's AgnettyException: a network failure of a future.
package com.android.agnetty.core;

public class AgnettyException extends Exception {

    public AgnettyException(String message, Throwable cause) {
        super(message, cause);
    }
}

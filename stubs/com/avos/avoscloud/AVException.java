// Stand-in for the AVOS cloud SDK: the error handed to callbacks.
package com.avos.avoscloud;

public class AVException extends Exception {

    public AVException(String message) {
        super(message);
    }
}

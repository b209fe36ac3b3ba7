// Stand-in for the AVOS cloud SDK: answer of a background save, on the main thread; e is null on success.
package com.avos.avoscloud;

public abstract class SaveCallback {

    public abstract void done(AVException e);
}

/*
 * Binds one of two news-reading services and forwards playback and loading calls to it. The
 * connection and the service reference are static, so every instance of this class shares a single
 * binding. BindSercice chooses the service class from the style (0 or 1), adds the extras and
 * binds only while no reference is held. The reference is filled only asynchronously in
 * onServiceConnected, so the forwarding methods throw NullPointerException if called before the
 * connection arrives. UnBindServices clears the reference so a later bind can happen.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.baiduspeech.popuwindows.DownLoadSpeechDialog;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsService;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleOneService;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleTwoService;

public class ReflectServices {

    /**
     * onServiceConnected reads this to choose the binder type, so it must be set before
     * bindService is called.
     */
    private static int mReadNewsStyle;
    private static Intent mServiceIntent;
    public static ReadNewsService mReadNewsService;

    private DownLoadSpeechDialog mDownLoadSpeechDialog;

    private static ServiceConnection mServiceConnection = new ServiceConnection() {

        // Does nothing, so mReadNewsService keeps its last reference until UnBindServices clears
        // it.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // Style 1 casts to the style-two binder; every other value casts to the style-one
            // binder.
            if (mReadNewsStyle == 1) {
                mReadNewsService = ((ReadNewsStyleTwoService.NewsBinder) service).getService();
            } else {
                mReadNewsService = ((ReadNewsStyleOneService.NewsBinder) service).getService();
            }

        }
    };

    public void BindSercice(Context pContext, int pStyle, String pSign) {

        // The reference is set in onServiceConnected, not by bindService, so it stays null until
        // the connection callback runs.
        if (null == mReadNewsService) {

            mReadNewsStyle = pStyle;

            // A style other than 0 or 1 leaves mServiceIntent as an earlier call set it, or null
            // on the first call.
            if (mReadNewsStyle == 0) {
                mServiceIntent = new Intent(pContext, ReadNewsStyleOneService.class);
            } else if (mReadNewsStyle == 1) {
                mServiceIntent = new Intent(pContext, ReadNewsStyleTwoService.class);
            }
            // Only sign is added here, so the service uses its defaults for showFloat,
            // showTimeSource and isOnlyReadContent.
            mServiceIntent.putExtra("sign", pSign);
            pContext.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void BindSercice(Context pContext, int pStyle, String pSign, boolean showFloat, boolean showTimeSource) {

        if (null == mReadNewsService) {

            mReadNewsStyle = pStyle;

            if (mReadNewsStyle == 0) {
                mServiceIntent = new Intent(pContext, ReadNewsStyleOneService.class);
            } else if (mReadNewsStyle == 1) {
                mServiceIntent = new Intent(pContext, ReadNewsStyleTwoService.class);
            }
            mServiceIntent.putExtra("sign", pSign);
            mServiceIntent.putExtra("showFloat", showFloat);
            mServiceIntent.putExtra("showTimeSource", showTimeSource);
            pContext.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

        /**
         * Same as the other overloads, with isOnlyReadContent added.
         */
        public void BindSercice(Context pContext, int pStyle, String pSign, boolean showFloat, boolean showTimeSource, boolean isOnlyReadContent) {

        if (null == mReadNewsService) {

            mReadNewsStyle = pStyle;

            if (mReadNewsStyle == 0) {
                mServiceIntent = new Intent(pContext, ReadNewsStyleOneService.class);
            } else if (mReadNewsStyle == 1) {
                mServiceIntent = new Intent(pContext, ReadNewsStyleTwoService.class);
            }
            mServiceIntent.putExtra("sign", pSign);
            mServiceIntent.putExtra("showFloat", showFloat);
            mServiceIntent.putExtra("showTimeSource", showTimeSource);
            mServiceIntent.putExtra("isOnlyReadContent", isOnlyReadContent);
            pContext.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public boolean mCidEqualId(String pCid) {
        // Compares pCid with the static current id in ReadNewsService: a null pCid gives false,
        // and a null mCid throws NullPointerException.
        if (ReadNewsService.mCid.equals(pCid)) {
            return true;
        }
        return false;
    }

    /**
     * After loading the data, show is called on the service; like the other forwarders, this
     * requires onServiceConnected to have run.
     */
    public void InitDataByIdView(String pId, String pCollect) {
        mReadNewsService.initDataByIdView(pId, pCollect);
        mReadNewsService.show();
    }

    public void InitDataByIdView(String pUrl, String pId, String pCollect) {
        mReadNewsService.initDataByIdView(pUrl, pId, pCollect);
        mReadNewsService.show();
    }

    public void InitDataByIdView(String pId) {
        mReadNewsService.loadH5NewsView(pId);
        mReadNewsService.show();
    }

  public void readContent(String pId){
        mReadNewsService.readContent(pId);
    }

    public boolean ExitsSpeechFile() {
       return BDTTsUtils.ExitsSpeechFile();
    }

    /**
     * changePlayState runs after the engine call so it sees the new paused or resumed state.
     */
    public void pause() {
        mReadNewsService.pause();
        mReadNewsService.changePlayState();
    }

    public void resume() {
        mReadNewsService.resume();
        mReadNewsService.changePlayState();
    }

    public void stop() {
        mReadNewsService.stop();
    }

    public void destory() {
        // onDestroy is invoked directly rather than by the system, and only when the floating
        // window is not showing.
        if (!mReadNewsService.isShowFloating()) {
            mReadNewsService.onDestroy();
        }
    }

    /**
     * unbindService throws IllegalArgumentException if this connection is not bound.
     * mReadNewsService is cleared here so that a later BindSercice binds again.
     */
    public void UnBindServices(Context pContext){
        pContext.unbindService(mServiceConnection);
        mReadNewsService = null;
    }

    public void InitDownLoadSpeechDialog(FragmentManager pManager) {
        // A new dialog is created on each call and shown with the tag downloadspeechdialog.
        mDownLoadSpeechDialog = new DownLoadSpeechDialog();
        mDownLoadSpeechDialog.show(pManager, "downloadspeechdialog");
    }

    public void CloseServices(Context pContext){
        // Unlike the other forwarders, this checks for null, so it does nothing before binding or
        // after UnBindServices.
        if(null != mReadNewsService){
            mReadNewsService.closeFloatView();
        }
    }

    public void DownLoadFile(){
        mReadNewsService.DownLoadNewsFile();
    }
}

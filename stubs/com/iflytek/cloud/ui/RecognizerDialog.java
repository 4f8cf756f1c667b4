// Stands for iFlytek MSC's RecognizerDialog (com.iflytek.cloud.ui): the cloud speech service cannot be reached
// here, so a shown dialog reports error 20001 (no network) to its listener, as soon as the caller is done.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
    private RecognizerDialogListener listener;
    private boolean showing;

    public RecognizerDialog(Context context, InitListener initListener) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        showing = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (showing && listener != null) {
                listener.onError(new SpeechError(SpeechError.ERROR_NO_NETWORK, "无网络连接"));
            }
        });
    }

    public void dismiss() {
        showing = false;
    }
}

// Stands for iFlytek MSC's RecognizerDialogListener (com.iflytek.cloud.ui).
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * Callbacks for a recognizer dialog's results and errors.
 */
public interface RecognizerDialogListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}

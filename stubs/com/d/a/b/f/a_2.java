// Stands for Universal Image Loader's ImageLoadingListener under its renamed name (com.d.a.b.f.a), with the
// renamed FailReason (com.d.a.b.a.b); com.d.a.b.d_2 hands the real callbacks on to it.
package com.d.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface a_2 {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, com.d.a.b.a.b failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}

// Stands for Universal Image Loader's ImageLoader under its renamed name (com.d.a.b.d); hands every call on to
// com.nostra13.universalimageloader.core.ImageLoader (the app initialises that one).
package com.d.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    /** getInstance */
    public static d_2 a() {
        return INSTANCE;
    }

    private static ImageLoader l() {
        return ImageLoader.getInstance();
    }

    private static com.nostra13.universalimageloader.core.DisplayImageOptions o(c_2 options) {
        return options == null ? null : options.a;
    }

    /** displayImage */
    public void a(String uri, ImageView view, c_2 options) {
        l().displayImage(uri, view, o(options));
    }

    /** displayImage with a listener */
    public void a(String uri, ImageView view, c_2 options, com.d.a.b.f.a_2 listener) {
        l().displayImage(uri, view, o(options), wrap(listener));
    }

    /** displayImage with a listener and a progress listener */
    public void a(String uri, ImageView view, c_2 options, com.d.a.b.f.a_2 listener, ImageLoadingProgressListener progress) {
        l().displayImage(uri, view, o(options), wrap(listener), progress);
    }

    /** displayImage into an aware target at a size */
    public void a(String uri, ImageAware aware, c_2 options, ImageSize size, com.d.a.b.f.a_2 listener,
                  ImageLoadingProgressListener progress) {
        l().displayImage(uri, aware, o(options), size, wrap(listener), progress);
    }

    /** loadImage */
    public void a(String uri, com.d.a.b.f.a_2 listener) {
        l().loadImage(uri, wrap(listener));
    }

    /** clearMemoryCache */
    public void b() {
        l().clearMemoryCache();
    }

    /** clearDiskCache */
    public void d() {
        l().clearDiskCache();
    }

    private static ImageLoadingListener wrap(final com.d.a.b.f.a_2 x) {
        return x == null ? null : new ImageLoadingListener() {
            public void onLoadingStarted(String u, View v) { x.onLoadingStarted(u, v); }
            public void onLoadingFailed(String u, View v, FailReason r) {
                x.onLoadingFailed(u, v, r == null ? null : new com.d.a.b.a.b(r.getType(), r.getCause()));
            }
            public void onLoadingComplete(String u, View v, Bitmap b) { x.onLoadingComplete(u, v, b); }
            public void onLoadingCancelled(String u, View v) { x.onLoadingCancelled(u, v); }
        };
    }
}

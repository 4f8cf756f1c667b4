// Stands for Universal Image Loader's DisplayImageOptions under its renamed name (com.d.a.b.c), holding the real
// com.nostra13.universalimageloader.core.DisplayImageOptions; a_2 is its Builder.
package com.d.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class c_2 {
    final DisplayImageOptions a;

    c_2(DisplayImageOptions a) {
        this.a = a;
    }

    public static class a_2 {
        private final DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();

        /** showImageOnLoading */
        public a_2 a(int res) { b.showImageOnLoading(res); return this; }
        /** showImageForEmptyUri */
        public a_2 b(int res) { b.showImageForEmptyUri(res); return this; }
        /** showImageOnFail */
        public a_2 c(int res) { b.showImageOnFail(res); return this; }
        /** bitmapConfig */
        public a_2 a(Bitmap.Config config) { b.bitmapConfig(config); return this; }
        /** cacheInMemory */
        public a_2 a(boolean on) { b.cacheInMemory(on); return this; }
        /** cacheOnDisk */
        public a_2 b(boolean on) { b.cacheOnDisk(on); return this; }
        /** displayer */
        public a_2 a(BitmapDisplayer displayer) { b.displayer(displayer); return this; }
        /** build */
        public c_2 a() { return new c_2(b.build()); }
    }
}

// Stands for Universal Image Loader's ImageSize under its renamed name (com.d.a.b.a.e).
package com.d.a.b.a;

public class e extends com.nostra13.universalimageloader.core.assist.ImageSize {
    public e(int width, int height) {
        super(width, height);
    }
}

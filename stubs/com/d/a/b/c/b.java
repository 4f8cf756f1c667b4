// Stands for Universal Image Loader's RoundedBitmapDisplayer under its renamed name (com.d.a.b.c.b).
package com.d.a.b.c;

public class b extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {
    public b(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}

// Stands for Universal Image Loader's ImageViewAware under its renamed name (com.d.a.b.e.b).
package com.d.a.b.e;

import android.widget.ImageView;

public class b extends com.nostra13.universalimageloader.core.imageaware.ImageViewAware {
    public b(ImageView imageView) {
        super(imageView);
    }
}

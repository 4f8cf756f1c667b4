// Stands for Universal Image Loader's ImageDownloader under its renamed name (com.d.a.b.d.b); a_2 is its Scheme.
package com.d.a.b.d;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public interface b {
    enum a_2 {
        FILE;

        /** wrap: the path as a URI of this scheme */
        public String b(String path) {
            return ImageDownloader.Scheme.valueOf(name()).wrap(path);
        }
    }
}

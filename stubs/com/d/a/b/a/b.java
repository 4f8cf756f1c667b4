// Stands for Universal Image Loader's FailReason under its renamed name (com.d.a.b.a.b).
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b extends FailReason {
    public b(FailType type, Throwable cause) {
        super(type, cause);
    }
}

/*
 * Runnable that keeps its outer j instance and, when run, calls j.access$19800 on it.
 */
package com.amap.api.col.touch;

final class j$13 implements Runnable {
    final j this$0;

    j$13(j outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        j.access$19800(this.this$0);
    }
}

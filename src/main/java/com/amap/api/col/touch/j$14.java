/*
 * Runnable holding one MotionEvent; when run it looks up a Poi at the event's x and y truncated to
 * int, then either sends that Poi as message 20 through sendMessage on i or passes the event to
 * access$17500.
 */
package com.amap.api.col.touch;

import android.os.Message;
import android.view.MotionEvent;

import com.amap.api.maps.model.Poi;

final class j$14 implements Runnable {
    final j this$0;
    final MotionEvent val$a;

    j$14(j outer, MotionEvent event) {
        this.this$0 = outer;
        this.val$a = event;
    }

    @Override
    public final void run() {
        try {
            Message message = Message.obtain();
            Poi poi = j.access$17300(this.this$0, (int) this.val$a.getX(), (int) this.val$a.getY());
            // When B is null, any Poi found is discarded and the event is forwarded instead.
            if (this.this$0.B == null) {
                j.access$17500(this.this$0, this.val$a);
            } else if (poi != null) {
                message.what = 20;
                message.obj = poi;
                this.this$0.i.sendMessage(message);
            } else {
                j.access$17500(this.this$0, this.val$a);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

// Stands for Alibaba Cloud's real-person verification SDK (com.alibaba.security.rp.RPSDK): nothing can be
// verified here, so every verification answers AUDIT_NOT (not verified).
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code, String msg);
    }

    public static void start(String token, Context context, RPCompletedListener listener) {
        listener.onAuditResult(AUDIT.AUDIT_NOT, "-1", "not verified");
    }
}

// Stands for RongCloud IM's ReadReceiptInfo (io.rong.imlib.model): who has read a group message (user id -> time).
package io.rong.imlib.model;

import java.util.HashMap;

public class ReadReceiptInfo {
    private HashMap<String, Long> respondUserIdList = new HashMap<>();

    public HashMap<String, Long> getRespondUserIdList() { return respondUserIdList; }

    public void setRespondUserIdList(HashMap<String, Long> list) { respondUserIdList = list; }
}

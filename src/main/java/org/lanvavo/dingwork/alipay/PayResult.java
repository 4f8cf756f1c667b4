package org.lanvavo.dingwork.alipay;

import java.util.Map;

/** The reply of an Alipay payment: its resultStatus ("9000" paid, "6001" cancelled, "8000" pending). */
public class PayResult {
	private final String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}
}

/*
 * Parses a payment result string of the form resultStatus={...};memo={...};result={...} into its
 * three fields. A field stays empty when its part is absent or its braces do not match, and all
 * three stay empty when rawResult is null.
 */
package com.alrelor.android.tools.base64;

import com.alrelor.android.tools.util.ToolUtils;

/**
 * 支付宝支付结果：resultStatus={...};memo={...};result={...}
 */
public final class PayResult {

	private String resultStatus = "";
	private String memo = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			String value = ToolUtils.regexGroup(part, "\\{(.*)\\}", 1);
			if (value == null) {
				continue;
			}
			// resultStatus must be tested before result, because a part that starts with
			// resultStatus also starts with result.
			if (part.startsWith("resultStatus")) {
				resultStatus = value;
			} else if (part.startsWith("memo")) {
				memo = value;
			} else if (part.startsWith("result")) {
				result = value;
			}
		}
	}

	/** 9000 为支付成功 */
	public int getResultStatus() {
		return ToolUtils.toInt(resultStatus, 0);
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}

/*
 * Pulls resultStatus and memo out of the semicolon-separated parts. Other parts are skipped, and a
 * null string leaves both fields null.
 */
package com.zenroro.impression.alipay;

/**
 * 解析支付宝返回的结果：resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		String[] parts = rawResult.split(";");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].startsWith("resultStatus")) {
				resultStatus = getValue(parts[i], "resultStatus");
			} else if (parts[i].startsWith("memo")) {
				memo = getValue(parts[i], "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between "key={" and the last "}", so "memo={abc}" gives "abc".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}

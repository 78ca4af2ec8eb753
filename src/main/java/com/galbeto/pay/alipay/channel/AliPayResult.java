/*
 * Reads Alipay's raw answer, split on semicolons, and keeps only the text inside
 * resultStatus={...}.
 */
package com.galbeto.pay.alipay.channel;

/**
 * 类描述：支付宝返回结果, resultStatus={9000};memo={...};result={...}
 */
public class AliPayResult {
    private String resultStatus;

    public AliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // For "resultStatus={9000};memo={};result={}" the first item gives 9000. Null input, or no
        // matching item, leaves the status null.
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus={") && item.endsWith("}")) {
                resultStatus = item.substring("resultStatus={".length(), item.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

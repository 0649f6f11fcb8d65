/*
 * Parses the map Alipay returns from an authorization. The constructor copies resultStatus and
 * result, then takes result_code out of result's &-separated pairs.
 */
package com.torsaria.cmyx.result;

import android.text.TextUtils;

import java.util.Map;

/** Alipay's answer to an authorization: resultStatus and, from its result, result_code. */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;

    /**
     * A null map leaves every field null. Keys other than resultStatus and result are ignored.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        if (result != null) {
            // For "a=1&result_code=200&b=2" the pair result_code=200 gives "200". A later matching
            // pair overwrites an earlier one.
            for (String value : result.split("&")) {
                if (value.startsWith("result_code")) {
                    // Everything after the first '=' is kept. A pair with no '=' gives indexOf -1,
                    // so the whole pair is kept.
                    resultCode = value.substring(value.indexOf('=') + 1);
                    // With removeBrackets, a code that starts with a double quote loses every
                    // double quote in it, not only the outer pair.
                    if (removeBrackets && resultCode.startsWith("\"")) {
                        resultCode = resultCode.replace("\"", "");
                    }
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}

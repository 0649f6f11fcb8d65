package com.torsaria.cmyx.result;

/**
 * An upload token for Qiniu (accessKey:sign:putPolicy).
 */
public class QnTokenResult {
    private String token;

    public String getToken() {
        return token;
    }
}

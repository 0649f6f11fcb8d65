package com.torsaria.cmyx.xavier.http.url

/**
 * Paths below the API server's base URL.
 */
object XavierConstantUrl {
    const val PRIVACY_POLICY = "v3/various/privacy"
}

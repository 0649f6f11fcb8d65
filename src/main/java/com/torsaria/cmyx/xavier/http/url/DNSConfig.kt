/*
 * Fixed base addresses for the API, server, H5 pages and chat socket.
 */
package com.torsaria.cmyx.xavier.http.url

object DNSConfig {

    val API_BASE_URL = "https://api.shop.example/"
    val API_SERVER_BASE_URL = "https://api.server.shop.example/"
    val H5_URL = "https://h5.shop.example/"
    /**
     * Ends in a colon, so a port must follow.
     */
    val WS_URL ="wss://chat.shop.example:"
    val PRIVACY_POLICY_URL = API_SERVER_BASE_URL + XavierConstantUrl.PRIVACY_POLICY
}

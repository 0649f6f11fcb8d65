/*
 * Retrofit service bound to API_BASE_URL by RetrofitHelper; it declares no endpoints.
 */
package com.torsaria.cmyx.xavier.http

interface Api {

}

/*
 * An IOException carrying a server-supplied message and numeric business code.
 */
package com.torsaria.cmyx.xavier.http.observer

import java.io.IOException

class BusinessHttpException(val businessMessage: String, val businessCode: Int) : IOException()

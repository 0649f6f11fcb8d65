package com.torsaria.cmyx.order.settleAccounts

/**
 * Any code sending or reading data under this key must use the same string.
 */
const val CONFIRM_ORDER_ACTIVITY_KEY = "CONFIRM_ORDER_ACTIVITY"

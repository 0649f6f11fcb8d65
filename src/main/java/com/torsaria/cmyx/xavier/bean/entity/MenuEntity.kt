package com.torsaria.cmyx.xavier.bean.entity

/**
 * One cell of the mine screen's grids: icon, label, the screen it opens (null: none or handled
 * apart) and the badge count.
 */
data class MenuEntity(val resId: Int, val tag: String, val clazz: Class<*>?) {
    var numberNotifications: Int = 0
}

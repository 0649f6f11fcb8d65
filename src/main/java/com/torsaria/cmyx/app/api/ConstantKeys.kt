/*
 * Groups string key constants in a companion object, read as ConstantKeys.NAME.
 */
package com.torsaria.cmyx.app.api

interface ConstantKeys {
    companion object {
        const val USER_AGREEMENT = "user_agreement"
        const val SPLASH = "splash"
        const val TOP_CLASS = "top_class"
    }
}

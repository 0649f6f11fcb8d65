/*
 * Immutable pair of a display name and a scope string, with value equality.
 */
package com.torsaria.cmyx.entity

data class FilterTimeBean(val name: String, val scope: String)

package com.torsaria.cmyx

/**
 * 空 字符串
 */
const val EMPTY_STRING: String = ""

/**
 * 无 字符
 */
const val NONE: String = "none"

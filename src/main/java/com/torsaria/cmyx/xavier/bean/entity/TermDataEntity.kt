package com.torsaria.cmyx.xavier.bean.entity

/**
 * One cell of a figures grid: its name and its value as text.
 */
data class TermDataEntity(val term: String, val data: String)

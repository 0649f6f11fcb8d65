package com.torsaria.cmyx.xavier.bean.entity

/**
 * One cell of a data grid: the term, its value and the type (0 money, shown after ￥; 1 a count).
 */
data class TermDataEntity(val term: String, val data: String, val type: Int = 0)

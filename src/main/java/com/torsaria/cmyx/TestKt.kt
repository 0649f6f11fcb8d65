/*
 * Entry point that calls getResultData, which picks a number from 0 to 100 inclusive and creates
 * one record item.
 */
@file:JvmName("TestKt")

package com.torsaria.cmyx

import com.torsaria.cmyx.commission.data.CommissionIncomeSettlementRecordItem

fun main() {
    getResultData()
}

fun getResultData(): Unit {
    val randomSize = (0..100).random()
    val item = CommissionIncomeSettlementRecordItem()
}

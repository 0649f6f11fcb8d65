/*
 * Prints the results of XavierNumberUtils helpers and compares BigDecimal, DecimalFormat,
 * String.format and NumberFormat as ways of rounding to two decimal places. main runs two helper
 * calls, and twoDecimalPlaces prints each approach's output next to a Chinese note.
 */
package com.torsaria.cmyx.utils.xavier

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * 题目: 如果是 String 是整数 就去掉 String 的小数点
 *
 *  知识点: XavierNumberUtils.ifIntRemoveDecimalPoint("5.01"): String
 */
fun main() {
    println("如果是 String 是整数 就去掉 String 的小数")
    // "5.01" parses as a number, but 5.01 minus floor 5 leaves 0.01, which is above the threshold,
    // so the string comes back unchanged as "5.01".
    val ifIntRemoveDecimalPoint = XavierNumberUtils.ifIntRemoveDecimalPoint("5.01")
    println(ifIntRemoveDecimalPoint)

    println("-------------------------------------------------------------------------------------")
    // The "0.00" pattern pads the integer 25 to "25.00".
    val places2Decimal = XavierNumberUtils.places2Decimal(25)
    println(places2Decimal)
}

// 保留两位小数
fun twoDecimalPlaces() {

    println("保留两位小数")
    println("使用 BigDecimal")
    println(BigDecimal(300).setScale(2, RoundingMode.HALF_UP).toDouble())
    println(BigDecimal(300).setScale(3, RoundingMode.HALF_UP).toDouble())
    println(BigDecimal(300.00).setScale(2, RoundingMode.HALF_UP).toDouble())

    println(BigDecimal(300.0101).setScale(2, RoundingMode.HALF_UP).toDouble())
    println("只有小数等于或者超过两位且不为0 才能保留两位小数 否则只会保留1位小数")

    println("使用 DecimalFormat")
    val df = DecimalFormat("0.00").apply {
        roundingMode = RoundingMode.HALF_UP
    }
    println(df.format(300))
    println(df.format(0))
    println("一般使用 DecimalFormat(\"0.00\") 如果使用 DecimalFormat(\"#.00\") 则参数为0时，返回 \".00\"")
    println("一个参数时 参数类型为 Number")

    println("使用 String.format(\"%.2f\", Double)")
    println(String.format("%.2f",300.00F))
    println(String.format("%.2f",300.00))


    println("一个参数不能为整型")
    val nf = NumberFormat.getNumberInstance()
    nf.maximumFractionDigits = 2
    // With at most two fraction digits and an integer input, this prints "300" with no decimals.
    println(nf.format(300))
}

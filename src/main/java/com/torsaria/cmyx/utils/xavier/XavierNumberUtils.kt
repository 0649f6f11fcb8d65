package com.torsaria.cmyx.utils.xavier

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern
import kotlin.math.floor

/**
 * Pattern.matches must match the whole string, so every pattern below is checked against all of
 * the input.
 */
object XavierNumberUtils {
    // 小数点
    private const val DECIMAL_POINT = "."
    // 正整数
    private const val POSITIVE_INTEGER_NUMBER = "^\\d+"
    // 数字
    private const val NUMBER_PATTERN = "^-?\\d*\\.?\\d+"
    // 正数包小数
    private const val POSITIVE_NUMBER = "^\\d+(\\.\\d+)?"
    // 两位小数格式
    private const val TOW_DECIMAL_PLACES = "0.00"

    /**
     * 判断Double是否为整数
     * @param db Double 数字
     * @return Boolean 是否为整数
     */
    fun isIntForDouble(db: Double): Boolean = (db - floor(db) < 0.0000000001)

    /**
     * 判断 String 是否为数字
     * @param number String
     * @return Boolean
     */
    fun isStringANumber(number: String): Boolean = Pattern.matches(NUMBER_PATTERN, number)
    /**
     * Only unsigned digit strings pass: "12" is true, while "-1", "1.0" and "" are false.
     */
    fun isStringAPositiveIntegerNumber(number: String): Boolean = Pattern.matches(POSITIVE_INTEGER_NUMBER, number)
    /**
     * 是数字则去掉小数点及其后面的部分
     * @param number String
     * @return String
     */
    fun removeNumberStringDecimalPoint(number: String): String =
        if (isStringANumber(number)) {
            // Kotlin's split with a String delimiter treats "." as literal text, so "-5.9" gives
            // "-5". This truncates toward zero rather than rounding.
            val list = number.split(DECIMAL_POINT)
            list[0]
        } else number

    /**
     * 保留2位小数
     * @param db Double
     * @return Double
     */
    fun keep2DecimalPlaces(db: Double): Double = BigDecimal.valueOf(db).setScale(2, RoundingMode.HALF_UP).toDouble()
    /**
     * 保留2位小数
     */
    fun places2DecimalToDouble(number: Number): Double = DecimalFormat(TOW_DECIMAL_PLACES).apply {
        // DecimalFormat rounds HALF_EVEN by default, so HALF_UP is set explicitly: 0.125 becomes
        // 0.13, not 0.12.
        roundingMode = RoundingMode.HALF_UP
    }.format(number).toDouble()
    /**
     * 保留2位小数
     */
    fun places2Decimal(number: Number): String = DecimalFormat(TOW_DECIMAL_PLACES).apply {
        // The pattern always gives two fraction digits, so 25 formats as "25.00".
        roundingMode = RoundingMode.HALF_UP
    }.format(number)

    /**
     * 是整数去掉小数点 再转变为字符串
     * @param db Double
     * @return String
     */
    fun ifIntRemoveDecimalPoint(db: Double): String =
        if (this.isIntForDouble(db)) this.removeNumberStringDecimalPoint(db.toString()) else db.toString()

    /**
     * 是整数去掉小数点 再转变为字符串
     * @param number String
     * @return String
     */
    fun ifIntRemoveDecimalPoint(number: String): String = if (this.isStringANumber(number)) this.ifIntRemoveDecimalPoint(number.toDouble()) else number

    /**
     * 保留2位小数
     * @param number String
     * @return Double
     */
    fun string2DoubleKeep2DecimalPlaces(number: String): Double = this.keep2DecimalPlaces(number.toDouble())

    /**
     * String 转变 Double
     * @param number String
     * @return Double
     */
    fun string2Double(number: String): Double = number.toDouble()
}

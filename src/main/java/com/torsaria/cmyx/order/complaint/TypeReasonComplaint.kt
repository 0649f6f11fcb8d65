/*
 * Declares the complaint labels used for orders, as string constants on the companion object of an
 * interface that has no members of its own. The four complaint types are grouped into
 * ARRAY_OF_COMPLAINT_TYPES, and into ARRAY_OF_COMPLAINT_TYPES_NOT_YET_SHIPPED, which leaves out
 * the return and exchange type. Each type's reason labels are collected into their own array.
 * Nothing here links a type to its reason array in code, so a caller must choose the matching
 * array itself. Each array keeps the order in which arrayOf lists its items, and that order is the
 * order callers see.
 */
package com.torsaria.cmyx.order.complaint

/**
 * 投诉类型 TYPE_OF_COMPLAINT
 */
interface TypeReasonComplaint {

    /**
     * Callers read these values as TypeReasonComplaint.NAME without implementing the interface.
     * The arrays are shared, mutable Array instances, so writing to an element changes it for
     * every reader.
     */
    companion object {

        /**
         * 类型选择
         */
        const val TYPE_OF_COMPLAINT = "投诉类型"

        /**
         * 发货问题
         */
        const val DELIVERY_PROBLEM = "发货问题"

        /**
         * 退换货问题
         */
        const val RETURN_AND_EXCHANGE_ISSUES = "退换货问题"

        /**
         * 承诺/未履行
         */
        const val UNFULFILLED_PROMISE = "承诺未履行"

        /**
         * 骚扰他人
         */
        const val HARASSING_OTHERS = "骚扰他人"

        /**
         * 投诉原因类型数组
         */
        val ARRAY_OF_COMPLAINT_TYPES = arrayOf(DELIVERY_PROBLEM, RETURN_AND_EXCHANGE_ISSUES, UNFULFILLED_PROMISE, HARASSING_OTHERS)

        /**
         * 未发货订单的可选投诉原因类型
         */
        val ARRAY_OF_COMPLAINT_TYPES_NOT_YET_SHIPPED = arrayOf(DELIVERY_PROBLEM, UNFULFILLED_PROMISE, HARASSING_OTHERS)

        // -----------------------分割线----------------------------------

        /**
         * 未按约定时间发货
         */
        const val DID_NOT_SHIP_ON_TIME = "未按约定时间发货"

        /**
         * 缺货/发不了货/拒绝发货
         */
        const val OUT_OF_STOCK_NOT_AVAILABLE_REJECTED = "缺货/发不了货/拒绝发货"

        /**
         * 商家加价不发货
         */
        const val MERCHANTS_INCREASE_PRICES_AND_DO_NOT_SHIP = "商家加价不发货"

        /**
         * 错发/漏发/少发
         */
        const val MISSING_MISSING_MISSING = "错发/漏发/少发"

        /**
         * 虚假发货
         */
        const val FALSE_SHIPPING = "虚假发货"

        /**
         * 发货问题原因
         */
        val REASONS_FOR_COMPLAINTS_ABOUT_SHIPPING_ISSUES = arrayOf(DID_NOT_SHIP_ON_TIME, OUT_OF_STOCK_NOT_AVAILABLE_REJECTED, MERCHANTS_INCREASE_PRICES_AND_DO_NOT_SHIP, MISSING_MISSING_MISSING, FALSE_SHIPPING)

        // -----------------------分割线----------------------------------

        /**
         * 换货承诺未履行
         */
        const val THE_REPLACEMENT_PROMISE_IS_NOT_FULFILLED = "换货承诺未履行"

        /**
         * 退款承诺未履行
         */
        const val UNFULFILLED_REFUND_PROMISE = "退款承诺未履行"

        /**
         * 退款退货承诺未履行
         */
        const val REFUND_AND_RETURN_PROMISE_NOT_FULFILLED = "退款退货承诺未履行"

        /**
         * 退换货问题原因
         */
        val REASONS_FOR_COMPLAINTS_ABOUT_RETURN_AND_EXCHANGE_ISSUES = arrayOf(THE_REPLACEMENT_PROMISE_IS_NOT_FULFILLED, UNFULFILLED_REFUND_PROMISE, REFUND_AND_RETURN_PROMISE_NOT_FULFILLED)

        // -----------------------分割线----------------------------------

        /**
         * 赠品承诺未履行
         */
        const val UNFULFILLED_GIFT_PROMISE = "赠品承诺未履行"

        /**
         * 发票承诺未履行
         */
        const val UNFULFILLED_INVOICE_PROMISE = "发票承诺未履行"

        /**
         * 承诺未履行
         */
        val REASONS_FOR_COMPLAINTS_FOR_UNFULFILLED_PROMISES = arrayOf(UNFULFILLED_GIFT_PROMISE, UNFULFILLED_INVOICE_PROMISE)

        // -----------------------分割线----------------------------------

        /**
         * 频繁骚扰他人
         */
        const val HARASSING_OTHERS_FREQUENTLY = "频繁骚扰他人"

        /**
         * 辱骂/咒骂/威胁
         */
        const val ABUSIVE_EXPLETIVE_THREATENING = "辱骂/咒骂/威胁"

        /**
         * 骚扰他人
         */
        val REASONS_FOR_COMPLAINTS_OF_HARASSMENT = arrayOf(HARASSING_OTHERS_FREQUENTLY, ABUSIVE_EXPLETIVE_THREATENING)

    }


}

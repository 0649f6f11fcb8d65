/*
 * Maps a complaint type label to the reason array that TypeReasonComplaint holds for it.
 */
package com.torsaria.cmyx.order.complaint

object TypeComplaintUtil {

    /**
     *  投诉 类型
     *
     *          <item>发货问题</item>
     *         <item>退换货问题</item>
     *         <item>承诺未履行</item>
     *         <item>骚扰他人</item>
     *
     */
    fun getTypeComplaintArray(typeComplaint: String): Array<String> {
        // Labels must match exactly, and any other string, including an empty one, falls through
        // to the empty array below.
        when(typeComplaint){
            "承诺未履行"->
                return TypeReasonComplaint.REASONS_FOR_COMPLAINTS_FOR_UNFULFILLED_PROMISES
            "退换货问题"->
                return TypeReasonComplaint.REASONS_FOR_COMPLAINTS_ABOUT_RETURN_AND_EXCHANGE_ISSUES
            "发货问题"->
                return TypeReasonComplaint.REASONS_FOR_COMPLAINTS_ABOUT_SHIPPING_ISSUES
            "骚扰他人"->
                return TypeReasonComplaint.REASONS_FOR_COMPLAINTS_OF_HARASSMENT
            else ->{}
        }
        return arrayOf()
    }
}

/*
 * Integer business-error codes, exposed to Java through the class BusinessHttpExceptionKt.
 */
@file:JvmName("BusinessHttpExceptionKt")

package com.torsaria.cmyx.xavier.http.observer

const val BUSINESS_IO_EXCEPTION = 100
const val BUSINESS_NO_DATA = 0

package com.torsaria.cmyx.commission.fragment

//region 变量
private const val ARG_START_TIME = "startTime"
/**
 * The type argument is stored under the key "param", so readers must use this constant.
 */
private const val ARG_TYPE = "param"
//endregion 变量

package com.torsaria.cmyx.commission.fragment

//region 变量
private const val ARG_TYPE = "type"
/**
 * These keys are private to this file, so they do not clash with the same keys in the fragment
 * file.
 */
private const val ARG_STATE = "state"
//endregion 变量

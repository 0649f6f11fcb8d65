/*
 * Declares two private Bundle argument keys that are visible only within this file.
 */
package com.torsaria.cmyx.live2.fragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

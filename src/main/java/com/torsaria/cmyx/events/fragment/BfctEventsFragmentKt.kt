package com.torsaria.cmyx.events.fragment

/**
 * Private top-level, so it is file-scoped and doesn't clash with same-named constants.
 */
private const val ARG_PARAM = "param"

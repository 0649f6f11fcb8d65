package com.torsaria.cmyx.live2.fragment

/**
 * The same keys write the Bundle in newInstance and read it in onCreate; changing only one side
 * leaves the values at 0.
 */
private const val ARG_PARAM = "param"
private const val ARG_CHARACTER = "character"

package com.torsaria.cmyx.utils.mingw

/**
 * picture 封装
 */
object PictureSelectorUtils {

}

/*
 * Joins the elements of a list or array into one comma-separated string using each element's
 * toString. A single shared instance is created lazily and reached through instance.
 */
package com.torsaria.cmyx.utils

import kotlin.LazyThreadSafetyMode

class TransitionUtils private constructor() {
    fun listToCommaString(list: List<Any>): String {
        // A single element is returned as is, for example [7] gives "7". An empty list has count−1
        // = −1, so it falls to the loop and gives "".
        return if (list.count() - 1 == 0) {
            list[list.count() - 1].toString()
        } else {
            val buffer = StringBuffer()

            for (i in list.indices) {
                // A comma follows every element except the last, so [1, 2, 3] gives "1,2,3".
                if (i != list.count() - 1) {
                    buffer.append(list[i].toString())
                    buffer.append(",")
                } else {
                    buffer.append(list[i].toString())
                }
            }
            buffer.toString()
        }
    }

    fun arrayToCommaString(array: Array<Any>): String {
        // This has the same one-element shortcut as the list version, and an empty array likewise
        // yields "".
        if (array.count() - 1 == 0) {
            return array[array.count() - 1].toString()
        } else {
            val buffer = StringBuffer()

            for (i in array.indices) {
                if (i != array.count() - 1) {
                    buffer.append(array[i].toString())
                    buffer.append(",")
                } else {
                    buffer.append(array[i].toString())
                }
            }
            return buffer.toString()
        }
    }

    companion object {
        /**
         * SYNCHRONIZED lazy creates the instance once, even if several threads touch it first at
         * the same time.
         */
        private val lazyInstance:TransitionUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TransitionUtils()
        }

        val instance: TransitionUtils
            get() = lazyInstance
    }
}

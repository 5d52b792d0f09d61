/*
 * Turns a count into a short display string, using Chinese units when the default locale's
 * language starts with zh and K, M, G or T suffixes otherwise. Both formatters handle negatives by
 * recursing on the negated value and adding a minus sign in front.
 */
package com.elririx.view.utils

import java.text.DecimalFormat
import java.util.Locale

class NumberUtils {

    companion object {
        private fun abbreviateForChina(value: Long): String {
            return when {
                value < 0 -> "-" + abbreviateForChina(-value)
                value < 1000 -> "$value"
                value >= 1000 && value < 10000 -> "${value / 1000}千次"
                // Integer division truncates, so 123456 gives 12万. Values of a hundred million and
                // up keep one decimal, so 250000000 gives 2.5亿.
                value >= 10000 && value < 100000000 -> "${value / 10000}万"
                else -> String.format("%.1f亿", value / 100000000f)
            }
        }

        private fun abbreviateForUs(value: Long): String {
            // The pattern keeps up to two decimals and drops trailing zeros, so 1500 gives 1.5K
            // and 1234567 gives 1.23M.
            val number = DecimalFormat("#.##")
            return when {
                value < 0 -> "-" + abbreviateForUs(-value)
                value < 1000 -> "$value"
                value in 1000..999999 -> {
                    number.format(value / 1000.0) + "K"
                }
                value in 1000000..999999999 -> {
                    number.format(value / 1000000.0) + "M"
                }
                value in 1000000000..999999999999 -> {
                    number.format(value / 1e9) + "G"
                }
                else -> {
                    number.format(value / 1e12) + "T"
                }
            }
        }

        @JvmStatic
        @Suppress("unused")
        fun abbreviate(value: Long): String {
            val locale = Locale.getDefault()
            val lang = locale.language
            return if (lang.startsWith("zh", true)) {
                abbreviateForChina(value)
            } else {
                abbreviateForUs(value)
            }
        }
    }
}

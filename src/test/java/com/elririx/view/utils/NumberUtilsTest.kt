/*
 * Checks NumberUtils.abbreviate against the default locale. Each test sets that locale, and @After
 * restores the one captured when the test instance was built.
 */
package com.elririx.view.utils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

class NumberUtilsTest {
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun assertAbbreviations(vararg expected: Pair<Long, String>) =
        expected.forEach { (value, text) -> assertEquals(text, NumberUtils.abbreviate(value)) }

    @Test
    fun chineseLocalesUseQianWanYi() {
        Locale.setDefault(Locale.TAIWAN)
        // Under Chinese units, values are cut down, not rounded up: 15800 gives 1万 and 9999 gives
        // 9千次.
        assertAbbreviations(
            999L to "999", 1000L to "1千次", 9999L to "9千次", 10000L to "1万", 15800L to "1万",
            99999999L to "9999万", 100000000L to "1.0亿", 250000000L to "2.5亿", -15800L to "-1万"
        )
    }

    @Test
    fun otherLocalesUseKMGT() {
        Locale.setDefault(Locale.US)
        // 999999 is expected as 1000K rather than 1M.
        assertAbbreviations(
            999L to "999", 1000L to "1K", 1500L to "1.5K", 999999L to "1000K", 1000000L to "1M",
            1234567L to "1.23M", 1000000000L to "1G", 999999999999L to "1000G", 1000000000000L to "1T",
            -1500L to "-1.5K"
        )
    }
}

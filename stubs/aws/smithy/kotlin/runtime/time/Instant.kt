// Stand-in for the runtime's time package.
package aws.smithy.kotlin.runtime.time

import java.math.BigDecimal
import java.math.RoundingMode

data class Instant(val epochSeconds: Long, val nanosecondsOfSecond: Int) {
    companion object {
        fun fromEpochSeconds(text: String): Instant {
            val seconds = BigDecimal(text)
            val whole = seconds.setScale(0, RoundingMode.FLOOR)
            return Instant(whole.longValueExact(), seconds.subtract(whole).movePointRight(9).toInt())
        }
    }
}

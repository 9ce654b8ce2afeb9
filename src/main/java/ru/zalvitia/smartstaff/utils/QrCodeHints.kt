/*
 * Shared ZXing encoding hints for drawing QR codes.
 */
package ru.zalvitia.smartstaff.utils

import com.google.zxing.EncodeHintType
import java.nio.charset.StandardCharsets

object QrCodeHints {
    /**
     * A margin of 0 removes the quiet-zone border around the code, and UTF-8 lets non-ASCII text
     * be encoded.
     */
    val hints: Map<EncodeHintType, Any> = mapOf(
        EncodeHintType.MARGIN to 0,
        EncodeHintType.CHARACTER_SET to StandardCharsets.UTF_8.name()
    )
}

/*
 * Builds a QR code through ZXing's QRCodeWriter with a one-module margin and copies its bit matrix
 * into an ARGB bitmap.
 */
package com.norteren.doevstream.core.network

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** Encodes a text as a square black-on-white QR code bitmap of [size] pixels. */
object QrCodeGenerator {
    fun generate(text: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        // Row-major: pixel i is column i % size, row i / size, so with size 4, i = 6 is (2, 1).
        val pixels = IntArray(size * size) { i -> if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}

package cz.jalmevel.proceram

import android.content.Context
import android.graphics.Bitmap

/**
 * Blurs a bitmap on the CPU: the picture is scaled down, then box-blurred across and down. The
 * result is smaller than the input; an ImageView scales it back up, which softens it further.
 */
object BlurBuilder {

    private const val BITMAP_SCALE = 0.4f
    private const val BLUR_RADIUS = 7

    fun blur(context: Context, image: Bitmap): Bitmap {
        val width = Math.max(1, Math.round(image.width * BITMAP_SCALE))
        val height = Math.max(1, Math.round(image.height * BITMAP_SCALE))
        val small = Bitmap.createScaledBitmap(image, width, height, true)

        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        val across = IntArray(pixels.size)
        boxBlur(pixels, across, width, height, 1, width)
        boxBlur(across, pixels, height, width, width, 1)

        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        output.setPixels(pixels, 0, width, 0, 0, width, height)
        return output
    }

    /**
     * Averages each pixel with its BLUR_RADIUS neighbours on both sides along one direction; the
     * edges repeat the border pixel. [step] moves along a line, [lineStep] to the next line.
     */
    private fun boxBlur(source: IntArray, target: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        val window = 2 * BLUR_RADIUS + 1
        for (line in 0 until lines) {
            val start = line * lineStep
            var a = 0
            var r = 0
            var g = 0
            var b = 0
            for (i in -BLUR_RADIUS..BLUR_RADIUS) {
                val c = source[start + clamp(i, length) * step]
                a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
            }
            for (i in 0 until length) {
                target[start + i * step] = ((a / window) shl 24) or ((r / window) shl 16) or ((g / window) shl 8) or (b / window)
                val outgoing = source[start + clamp(i - BLUR_RADIUS, length) * step]
                val incoming = source[start + clamp(i + BLUR_RADIUS + 1, length) * step]
                a += (incoming ushr 24) - (outgoing ushr 24)
                r += ((incoming shr 16) and 0xFF) - ((outgoing shr 16) and 0xFF)
                g += ((incoming shr 8) and 0xFF) - ((outgoing shr 8) and 0xFF)
                b += (incoming and 0xFF) - (outgoing and 0xFF)
            }
        }
    }

    private fun clamp(i: Int, length: Int) = Math.min(Math.max(i, 0), length - 1)
}

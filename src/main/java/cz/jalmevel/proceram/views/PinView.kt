package cz.jalmevel.proceram.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import cz.jalmevel.et_kutils.DisplayUtils

/**
 * Map picture that can be zoomed and panned, with one pin drawn over it at a point of the picture
 * (source pixels), so the pin stays on its spot while the picture moves.
 */
class PinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SubsamplingScaleImageView(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = DisplayUtils.dpToPx(2f)
    }
    private var sPin: PointF? = null

    /** Where the pin stands on the picture, or null while there is none. */
    val pin: PointF?
        get() = sPin

    fun setPin(pin: PointF?) {
        sPin = pin
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pin = sPin ?: return
        // Before the picture is ready there is no scale to place the pin by.
        if (!isReady) {
            return
        }
        val vPin = sourceToViewCoord(pin) ?: return
        val radius = DisplayUtils.dpToPx(8f)
        canvas.drawCircle(vPin.x, vPin.y, radius, paint)
        canvas.drawCircle(vPin.x, vPin.y, radius, outline)
    }
}

/*
 * Checks how VectorUtils puts a vector drawable, tinted from a colour resource, into a TextView's
 * compound drawable slots. The slot arrays run left, top, right, bottom. Each test checks which
 * slots are filled, kept or cleared, that an unresolvable id leaves the view unchanged, and that a
 * mismatched array size throws. field() reads private drawable fields by reflection to reach the
 * tint.
 */
package cz.jalmevel.et_kutils

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * L11: VectorUtils puts tinted vector drawables on a TextView.
 */
@RunWith(RobolectricTestRunner::class)
class VectorUtilsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun setsAndTintsTheDrawable() {
        val textView = TextView(context)
        // The Top variant returns true and fills only the top slot.
        assertTrue(VectorUtils.setCompoundDrawablesWithIntrinsicBoundsTop(context, textView, R.drawable.ic_refresh, R.color.colorAccent))
        val (left, top, right, bottom) = textView.compoundDrawables.toList()
        assertNull(left)
        assertNull(right)
        assertNull(bottom)
        assertNotNull(top)
        // the platform vector drawable behind the compat one fills its shape with the tint
        val tint = field(field(top!!, "mDelegateDrawable")!!, "mBlendModeColorFilter") as BlendModeColorFilter
        assertEquals(getETColor(context, R.color.colorAccent), tint.color)
        // SRC_IN paints the tint colour wherever the shape is drawn and leaves the rest
        // transparent.
        assertEquals(BlendMode.SRC_IN, tint.mode)
    }

    /** Value of the private field [name] of [target] (native graphics, which would draw the tint, is not on every test host) */
    private fun field(target: Any, name: String): Any? {
        // getDeclaredFields lists only a class's own fields, so the walk climbs the superclasses
        // until it finds the name.
        var type: Class<*>? = target.javaClass
        while (type != null) {
            type.declaredFields.find { it.name == name }?.let { it.isAccessible = true; return it.get(target) }
            type = type.superclass
        }
        // Reached only when no class in the chain declares the field.
        throw NoSuchFieldException(name)
    }

    @Test
    fun keepsOrClearsTheOtherDrawables() {
        val textView = TextView(context)
        // A transparent placeholder; only its identity matters for the assertSame checks.
        val old = ColorDrawable(0)
        textView.setCompoundDrawables(old, null, null, old)
        // A 0 entry means no drawable for that slot. With the last argument false, the left and
        // bottom slots keep their old drawable.
        assertTrue(VectorUtils.setCompoundDrawablesWithIntrinsicBounds(context, textView,
                intArrayOf(0, 0, R.drawable.ic_refresh, 0), intArrayOf(0, 0, R.color.black, 0), false))
        assertSame(old, textView.compoundDrawables[0])
        assertNotNull(textView.compoundDrawables[2])
        assertSame(old, textView.compoundDrawables[3])

        // The Right variant replaces all four slots, so left and bottom become null.
        VectorUtils.setCompoundDrawablesWithIntrinsicBoundsRight(context, textView, R.drawable.ic_refresh, R.color.black)
        assertNull(textView.compoundDrawables[0])
        assertNull(textView.compoundDrawables[3])
    }

    @Test
    fun aMissingDrawableLeavesTheViewAsItWas() {
        val textView = TextView(context)
        val old = ColorDrawable(0)
        textView.setCompoundDrawables(old, null, null, null)
        // The last id does not resolve, so the call returns false. The valid top drawable is not
        // applied either: the view is changed for all slots or for none.
        assertFalse(VectorUtils.setCompoundDrawablesWithIntrinsicBounds(context, textView,
                intArrayOf(0, R.drawable.ic_refresh, 0, R.drawable.ic_refresh or 0xfff0), intArrayOf(0, R.color.black, 0, R.color.black)))
        assertSame(old, textView.compoundDrawables[0])
        assertNull(textView.compoundDrawables[1])
    }

    @Test(expected = RuntimeException::class)
    fun wrongArraySizeThrows() {
        // Three drawable ids against four colours is expected to end in a RuntimeException.
        VectorUtils.setCompoundDrawablesWithIntrinsicBounds(context, TextView(context), intArrayOf(0, 0, 0), intArrayOf(0, 0, 0, 0))
    }
}

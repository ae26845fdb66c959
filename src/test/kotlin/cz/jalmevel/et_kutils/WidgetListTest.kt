/*
 * Shows lists of dynamic widgets through MyDynamicWidgetRecyclerAdapter inside a real
 * AppCompatActivity. show() registers each widget's class with a new MyMapperContext, hands the
 * widgets to the adapter as a model, and lays out the list by hand so every row exists at once.
 * The tests check each row's text, drawables, size and click handling, as well as view-type
 * sharing. They also check that a new model replaces the old rows and that six presses on the
 * version dialog's neutral button toggle debug mode.
 */
package cz.jalmevel.et_kutils

import android.app.AlertDialog
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.IVersionTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.NoDataWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.VersionTextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * L1: widget lists shown through MyDynamicWidgetRecyclerAdapter and MyMapperContext.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetListTest {

    private lateinit var activity: AppCompatActivity
    private lateinit var list: RecyclerView
    private val clicks = mutableListOf<String>()

    @Before
    fun setUp() {
        // A fresh activity for each test, so debug mode and other preferences start from the
        // default.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @Suppress("UNCHECKED_CAST")
    private fun show(vararg widgets: MyDynamicWidget<*>): MyDynamicWidgetRecyclerAdapter {
        val mapper = MyMapperContext()
        // Two widgets of the same class register the same name twice; the view-type check below
        // expects them to share one type.
        widgets.forEach { mapper.register(it.className) }
        val adapter = MyDynamicWidgetRecyclerAdapter(activity, mapper)
        list.adapter = adapter
        // The adapter's model takes widgets typed on the base view holder, hence the unchecked
        // cast.
        adapter.updateData(MyDynamicWidgetListModel(widgets.map { it as MyDynamicWidget<MyDynamicWidget.DynamicViewHolder> }.toMutableList()))
        // The 3000 px height is enough for all rows, so every widget gets a child view to inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 3000)
        return adapter
    }

    private fun click(name: String) = View.OnClickListener { clicks.add(name) }

    @Test
    fun listShowsEachWidgetsTextAndAnswersItsClick() {
        val adapter = show(
                ButtonWidget().apply { text = "Dlažba"; onClickListener = click("dlazba"); drawableRight = R.drawable.ic_refresh },
                SpaceWidget().apply { heightPx = 7 },
                TextWidget().apply { text = "<b>Obklady</b> a dlažby"; onClickListener = click("text") },
                RoundedButtonWidget().apply { text = "Odeslat"; onClickListener = click("odeslat") },
                NoDataWidget().apply { text = "Žádná data"; onClickListener = click("znovu") },
                ButtonWidget().apply { text = "Sanita" })

        assertEquals(6, list.childCount)
        val button = list.getChildAt(0).findViewById<Button>(R.id.button)
        assertEquals("Dlažba", button.text.toString())
        assertNotNull(button.compoundDrawables[2])
        // SpaceWidget's heightPx becomes the row height directly: 7 px.
        assertEquals(7, list.getChildAt(1).height)
        val html = list.getChildAt(2).findViewById<TextView>(R.id.textView)
        // The text is rendered as HTML, so the <b> tags vanish and only the words remain.
        assertEquals("Obklady a dlažby", html.text.toString())
        assertEquals("Odeslat", list.getChildAt(3).findViewById<Button>(R.id.button).text.toString())
        val noData = list.getChildAt(4).findViewById<Button>(R.id.button)
        assertEquals("Žádná data", noData.text.toString())
        // Index 1 of compoundDrawables is the top slot.
        assertNotNull(noData.compoundDrawables[1])
        assertEquals("Sanita", list.getChildAt(5).findViewById<Button>(R.id.button).text.toString())
        // the two ButtonWidgets share one view type, the others have their own
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(5))
        // Six rows with the two ButtonWidgets sharing one type give five distinct types.
        assertEquals(5, (0..5).map { adapter.getItemViewType(it) }.toSet().size)

        list.getChildAt(0).performClick()
        list.getChildAt(2).findViewById<View>(R.id.contentLinearLayout).performClick()
        list.getChildAt(3).findViewById<View>(R.id.button).performClick()
        noData.performClick()
        list.getChildAt(5).performClick()
        // Five clicks give four entries, because the last ButtonWidget was given no listener. The
        // click for the text row goes through contentLinearLayout, not the text view.
        assertEquals(listOf("dlazba", "text", "odeslat", "znovu"), clicks)

        // a new model replaces the shown widgets; recycled rows keep nothing of the earlier ones
        adapter.updateData(MyDynamicWidgetListModel(mutableListOf(TextWidget().apply { text = "Jen text"; onClickListener = click("jen text") },
                ButtonWidget().apply { text = "Bez ikony" }, ButtonWidget().apply { text = "Také bez" })))
        // The layout is run again so the new model is bound to the recycled rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 3000)
        assertEquals(3, list.childCount)
        val plain = list.getChildAt(0).findViewById<TextView>(R.id.textView)
        assertEquals("Jen text", plain.text.toString())
        // The listener belongs to the content layout, so the text view itself must not become
        // clickable.
        assertFalse(plain.isClickable)
        // Rows reused from the old list must not keep the right-hand drawable of the first
        // ButtonWidget.
        assertEquals(listOf(null, null), (1..2).map { list.getChildAt(it).findViewById<Button>(R.id.button).compoundDrawables[2] })
    }

    @Test
    fun sixthPressOnTheVersionDialogsBlankButtonTogglesDebugMode() {
        var refreshed = 0
        show(VersionTextWidget().apply {
            versionName = "1.0.6"
            versionCode = 7
            dbVersion = 9
            iVersionTextWidget = object : IVersionTextWidget {
                override fun refreshActionBarDebugColor() {
                    refreshed++
                }
            }
        })
        val row = list.getChildAt(0)
        // Only the version name appears in the row; the code and the database version appear only
        // in the dialog.
        assertEquals("Verze: 1.0.6", row.findViewById<TextView>(R.id.textView).text.toString())
        assertFalse(DebugModeUtils.getDebugMode(activity))

        row.findViewById<View>(R.id.contentLinearLayout).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // Each of the three values sits on its own line, and the last line also ends in a newline.
        assertEquals("Název verze: 1.0.6\nKód verze: 7\nVerze databáze: 9\n", shadowOf(dialog).message.toString())

        val neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        // Five presses are not enough: debug mode stays off and the callback is not called.
        repeat(5) { neutral.performClick() }
        assertFalse(DebugModeUtils.getDebugMode(activity))
        assertEquals(0, refreshed)
        neutral.performClick()
        // Runs whatever the sixth press posted to the main looper before the checks below.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(DebugModeUtils.getDebugMode(activity))
        assertEquals(1, refreshed)
        assertEquals(activity.getString(R.string.debug_mode_activated), ShadowToast.getTextOfLatestToast())
        // The neutral button does not close the dialog, so presses can continue.
        assertTrue(dialog.isShowing)

        // Six more presses are needed to switch debug mode off again, and that press shows the
        // deactivation toast.
        repeat(6) { neutral.performClick() }
        assertFalse(DebugModeUtils.getDebugMode(activity))
        assertEquals(activity.getString(R.string.debug_mode_deactivated), ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Builds preconfigured widgets for the app's screens. Each function of object W creates a new
 * widget, fills in the caller's url, text or click listener, and adds fixed sizes, padding, colors
 * and scale types. Sizes are given in dp and turned into pixels through the dp extension, and a
 * null url or title becomes an empty string. The object holds no state, so every call is
 * independent and returns its own instance.
 */
package cz.jalmevel.proceram.widget

import android.app.Activity
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.VersionTextWidget
import cz.jalmevel.proceram.BaseActivity
import cz.jalmevel.proceram.BuildConfig
import cz.jalmevel.proceram.R
import cz.jalmevel.proceram.network.database.DATABASE_VERSION
import java.util.Locale
import java.util.TreeMap

object W {

    /**
     * The height is fixed at 50 dp, and the width keeps the widget's default; FIT_CENTER scales
     * the image to fit inside those bounds without cropping.
     */
    fun logoWidget(url: String?): ImageWidget {
        val imageWidget = ImageWidget()
        // A null url is passed on as an empty string, so url always gets a non-null value.
        imageWidget.url = url ?: ""
        imageWidget.heightPx = 50.dp
        imageWidget.scaleType = ImageView.ScaleType.FIT_CENTER
        return imageWidget
    }

    /**
     * Only the height is set, so the widget acts as a vertical gap; with the default transparent
     * color it shows whatever lies behind it.
     */
    fun spaceWidget(heightDp: Int, backgroundColorRes: Int = R.color.transparent): SpaceWidget {
        val spaceWidget = SpaceWidget()
        spaceWidget.heightPx = heightDp.dp
        spaceWidget.backgroundColorRes = backgroundColorRes
        return spaceWidget
    }

    /**
     * The listener may be null and is stored as given; the right-hand arrow drawable is tinted
     * with colorAccent, and the text is white.
     */
    fun buttonWidget(text: String?, onClickListener: View.OnClickListener? = null): ButtonWidget {
        val buttonWidget = ButtonWidget()
        buttonWidget.text = text ?: ""
        buttonWidget.onClickListener = onClickListener
        buttonWidget.textColorRes = R.color.white
        buttonWidget.drawableRight = R.drawable.sipka_nlc_green
        buttonWidget.drawableRightColorRes = R.color.colorAccent
        return buttonWidget
    }

    /**
     * Assigning baseActivity to iVersionTextWidget compiles only because BaseActivity is of that
     * type. The version name, code and build time come from the generated BuildConfig, and the
     * database version comes from DATABASE_VERSION.
     */
    fun versionTextWidget(baseActivity: BaseActivity?): VersionTextWidget {
        val versionTextWidget = VersionTextWidget()
        versionTextWidget.paddingTopPx = 16.dp
        versionTextWidget.paddingBottomPx = 16.dp
        versionTextWidget.paddingLeftPx = 16.dp
        versionTextWidget.paddingRightPx = 16.dp
        versionTextWidget.iVersionTextWidget = baseActivity

        versionTextWidget.versionName = BuildConfig.VERSION_NAME
        versionTextWidget.versionCode = BuildConfig.VERSION_CODE
        versionTextWidget.dbVersion = DATABASE_VERSION
        versionTextWidget.buildDate = BuildConfig.BUILD_TIME

        return versionTextWidget
    }

    fun roundedButtonWidget(text: String, onClickListener: View.OnClickListener? = null): RoundedButtonWidget {
        val roundedButtonWidget = RoundedButtonWidget()
        roundedButtonWidget.text = text
        roundedButtonWidget.onClickListener = onClickListener
        return roundedButtonWidget
    }

    /**
     * Uppercasing uses the device's default locale, so the result can differ between locales; for
     * example, Turkish maps "i" to a dotted capital İ.
     */
    fun headerWidget(text: String): TextWidget {
        val headerTextWidget = TextWidget()
        headerTextWidget.text = text.uppercase(Locale.getDefault())
        headerTextWidget.textColorRes = R.color.white
        headerTextWidget.gravity = Gravity.CENTER
        headerTextWidget.textSizePx = 24f.dp
        headerTextWidget.typeface = Typeface.DEFAULT_BOLD
        headerTextWidget.paddingTopPx = 16.dp
        headerTextWidget.paddingBottomPx = 16.dp
        headerTextWidget.paddingLeftPx = 16.dp
        headerTextWidget.paddingRightPx = 16.dp
        return headerTextWidget
    }

    /**
     * This matches headerWidget except that the text is left-aligned, so any style change must be
     * made in both functions.
     */
    fun headerLeftWidget(text: String): TextWidget {
        val headerTextWidget = TextWidget()
        headerTextWidget.text = text.uppercase(Locale.getDefault())
        headerTextWidget.textColorRes = R.color.white
        headerTextWidget.gravity = Gravity.LEFT
        headerTextWidget.textSizePx = 24f.dp
        headerTextWidget.typeface = Typeface.DEFAULT_BOLD
        headerTextWidget.paddingTopPx = 16.dp
        headerTextWidget.paddingBottomPx = 16.dp
        headerTextWidget.paddingLeftPx = 16.dp
        headerTextWidget.paddingRightPx = 16.dp
        return headerTextWidget
    }

    /**
     * CENTER_CROP fills the full width and 150 dp height and crops whatever overflows. Only bottom
     * padding is set (12 dp), which spaces items stacked one after another.
     */
    fun curiosityWidget(
        url: String?,
        text: String? = null,
        onClickListener: View.OnClickListener? = null
    ): ImageWidget {
        val imageWidget = ImageWidget()
        imageWidget.url = url ?: ""
        // Without text, text is never set and the widget keeps its own default.
        if (text != null) imageWidget.text = text
        imageWidget.paddingLeftPx = 16.dp
        imageWidget.paddingRightPx = 16.dp
        imageWidget.paddingBottomPx = 12.dp
        imageWidget.scaleType = ImageView.ScaleType.CENTER_CROP
        imageWidget.widthPx = ViewGroup.LayoutParams.MATCH_PARENT
        imageWidget.heightPx = 150.dp
        imageWidget.onClickListener = onClickListener

        return imageWidget
    }

    /**
     * Unlike curiosityWidget, the height is WRAP_CONTENT, so it follows the image, and FIT_CENTER
     * shows the whole image inside 16 dp padding on every side.
     */
    fun boxWidget(
        url: String?,
        text: String? = null,
        onClickListener: View.OnClickListener? = null
    ): ImageWidget {
        val imageWidget = ImageWidget()
        imageWidget.url = url ?: ""
        imageWidget.scaleType = ImageView.ScaleType.FIT_CENTER
        imageWidget.paddingTopPx = 16.dp
        imageWidget.paddingBottomPx = 16.dp
        imageWidget.paddingLeftPx = 16.dp
        imageWidget.paddingRightPx = 16.dp
        imageWidget.widthPx = ViewGroup.LayoutParams.MATCH_PARENT
        imageWidget.heightPx = ViewGroup.LayoutParams.WRAP_CONTENT
        imageWidget.onClickListener = onClickListener

        return imageWidget
    }

    /**
     * Only horizontal padding is set, so vertical spacing is left to the neighbouring widgets.
     */
    fun textWidget(text: String): TextWidget {
        val textWidget = TextWidget()
        textWidget.text = text
        textWidget.textColorRes = R.color.white
        textWidget.paddingLeftPx = 16.dp
        textWidget.paddingRightPx = 16.dp
        return textWidget
    }

    fun curiosityDetailWidget(url: String?, activity: Activity): PhotoViewWidget {
        val photoViewWidget = PhotoViewWidget()
        photoViewWidget.url = url?: ""
        photoViewWidget.scaleType = ImageView.ScaleType.FIT_CENTER
        photoViewWidget.widthPx = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is the display height minus the status bar and the toolbar; for example, 2000
        // − 60 − 150 gives 1790 px.
        photoViewWidget.heightPx = DisplayUtils.getDisplayHeightPx(activity)-DisplayUtils.getStatusBarHeight(activity)-DisplayUtils.getToolbarHeight(activity)

        return photoViewWidget
    }

    fun boxButtonWidget(title: String?, onClickListener: View.OnClickListener? = null): ButtonGridWidget {
        val buttonGridWidget = ButtonGridWidget()
        buttonGridWidget.text = title ?: ""
        buttonGridWidget.onClickListener = onClickListener

        return buttonGridWidget
    }

    /**
     * A TreeMap keeps its String keys in sorted order; it is assigned to hashMap as passed in.
     */
    fun checkBoxWidget(hashmap: TreeMap<String, Boolean>): CheckBoxWidget {
        val checkBoxWidget = CheckBoxWidget()
        checkBoxWidget.hashMap = hashmap
        checkBoxWidget.paddingLeftPx = 16.dp
        checkBoxWidget.paddingRightPx = 16.dp

        return checkBoxWidget
    }
}

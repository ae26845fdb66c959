/*
 * Shows one box's detail screen as a list of dynamic widgets, with a floating button that emails
 * the selection. The box id and title come from the fragment arguments. The id is pushed into
 * BoxViewModel, and once the box has loaded the fragment observes the tag list. It then fills a
 * title-keyed checkbox map and hands that same map to the checkbox widget. When the email button
 * is tapped, sendToEmail reads the map back against tagsGlobal to collect the selected tag ids.
 */
package cz.jalmevel.proceram.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.MenuUtils
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.proceram.ConfigUtils
import cz.jalmevel.proceram.R
import cz.jalmevel.proceram.network.BoxViewModel
import cz.jalmevel.proceram.network.model.Box
import cz.jalmevel.proceram.network.model.Email
import cz.jalmevel.proceram.network.model.Tag
import cz.jalmevel.proceram.network.repository.sendEmailWithDialogs
import cz.jalmevel.proceram.showEmailDialog
import cz.jalmevel.proceram.widget.CheckBoxWidget
import cz.jalmevel.proceram.widget.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import java.util.ArrayList
import java.util.TreeMap

class BoxDetailFragment : BaseWidgetFragment() {

    /**
     * Created lazily on first access and scoped to this fragment, so every call here shares one
     * BoxViewModel.
     */
    val boxesViewModel: BoxViewModel by lazy {
        ViewModelProviders.of(this).get(BoxViewModel::class.java)
    }


    var boxId: Int = -1

    /**
     * Keyed by tag title rather than id; TreeMap keeps the keys sorted, for example titles "b","a"
     * iterate as "a","b".
     */
    var checkedTags = TreeMap<String, Boolean>()


    companion object {
        val BOX_ID = "BOX_ID"
        val BOX_TITLE = "BOX_TITLE"

        // The arguments bundle is how prepare later recovers the id and title.
        fun newInstance(boxId: Int, boxTitle: String): BoxDetailFragment {
            val fragment = BoxDetailFragment()
            val bundle = Bundle()
            bundle.putString(BOX_TITLE, boxTitle)
            bundle.putInt(BOX_ID, boxId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each widget type used in showData must be registered here for the adapter to map it.
     */
    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        val mapperContext = MyMapperContext().apply {
            this.register(SpaceWidget::class.java.name)
            this.register(ImageWidget::class.java.name)
            this.register(ButtonWidget::class.java.name)
            this.register(TextWidget::class.java.name)
            this.register(CheckBoxWidget::class.java.name)
        }
        return MyDynamicWidgetRecyclerAdapter(activity!!, mapperContext)
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so -1 results only when arguments is
        // null.
        boxId = arguments?.getInt(BOX_ID) ?: -1

        // A missing title is appended as the text "null" by StringBuilder.
        title = StringBuilder().append(getString(R.string.box)).append(" ")
            .append(arguments?.getString(BOX_TITLE)).toString()
    }

    override fun initAdditional() {
    }

    /**
     * Makes the view model's box query use the id read in prepare.
     */
    override fun setValueForObservers() {
        super.setValueForObservers()
        boxesViewModel.boxId.value = boxId
    }

    override fun setObservers() {
        super.setObservers()
        val box = boxesViewModel.box
        // The loading indicator shows only for LOADING; any other status, or a null result, hides
        // it.
        box.observeOnceWhenFinished(Observer { res ->
            if (res != null && res.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            if (res != null && res.status != Status.LOADING) {
                val loadedBox = res.data
                if (loadedBox != null) {
                    // Clearing earlier tag observers first keeps repeated box results from
                    // stacking duplicate showData callbacks.
                    boxesViewModel.tags.removeObservers(this)
                    boxesViewModel.tags.observe(this, Observer { tags ->
                        if (tags != null) {
                            showData(loadedBox, tags)
                        }
                    })
                }
            }
        })

        context?.let {
            this.addFab(it)
        }
    }

    fun showData(box: Box, tags: List<Tag>) {
        // Kept so sendToEmail can map checked titles back to tag ids.
        this.tagsGlobal = tags.sortedBy { it.title }
        val res = MyDynamicWidgetListModel()
        res.add(W.spaceWidget(8))
        res.add(W.boxWidget(box.img_url))
        res.add(W.textWidget(getString(R.string.email_boxes_info)))
        res.add(W.spaceWidget(16))
        res.add(W.spaceWidget(1, R.color.colorAccent))
        res.add(W.headerLeftWidget(getString(R.string.interested_in)))


        // Every call resets all titles to unchecked, so a new tag emission clears the user's
        // choices. Tags with null titles share the key "", and duplicate titles collapse into one
        // checkbox.
        this.tagsGlobal?.forEach {
            checkedTags[it.title ?: ""] = false
        }
        res.add(W.checkBoxWidget(checkedTags))

        res.add(W.spaceWidget(64))

        this.adapter?.updateData(res)
    }


    override fun handleMenuItems(menu: Menu) {
        MenuUtils.createMenuItem(menu, getString(R.string.map), R.drawable.map, {
            navigationController?.navigateToMapFragment()
        })
    }


    var tagsGlobal: List<Tag>? = null
    fun addFab(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.fab_email_layout, null)
        containerCoordinatorLayout?.addView(view)


        // The cast holds only because addView into the coordinator container gave the view
        // CoordinatorLayout params.
        val params = view.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.RIGHT or Gravity.BOTTOM

        params.bottomMargin = DisplayUtils.dpToPx(16f).toInt()
        params.rightMargin = DisplayUtils.dpToPx(16f).toInt()

        view.layoutParams = params


        view.setOnClickListener {
            println("XXXXX clicked email")

            activity?.let {
                // The dialog is prefilled with the last address used, and the entered address goes
                // to sendToEmail.
                it.showEmailDialog(getString(R.string.send_on_email), ConfigUtils.email) {
                    sendToEmail(it)
                }
            }
        }


    }

    /**
     * Remembers the address for the next dialog before sending.
     */
    fun sendToEmail(email: String) {

        ConfigUtils.email = email

        val tagIds = ArrayList<Int>()
        // For example, with tags A (id 3) and B (id 5) and only A checked, tagIds becomes [3].
        // Because titles are shared keys, every tag with a checked title contributes its id.
        this.tagsGlobal?.forEach {
            // A title missing from checkedTags reads as null, which counts as unchecked.
            if (checkedTags[it.title ?: ""] == true) {
                tagIds.add(it.tag_id)
            }
        }

        // Carries the current boxId and the collected tag ids along with the address.
        val emailData = Email(
            boxId,
            null,
            tagIds,
            email,
            ""
        )

        context?.let {
            it.sendEmailWithDialogs(emailData)
        }
    }
}

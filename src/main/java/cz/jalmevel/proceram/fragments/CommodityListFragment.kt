/*
 * Shows the top-level product range screen: commodity buttons sorted by title and separated by
 * gray lines, a version text at the end, and a map action in the options menu. The fragment-scoped
 * CommoditiesViewModel is created lazily on first access. setObservers watches its commodities
 * resource, toggles the loading indicator by status, and passes any data to showData once the
 * status is not LOADING. Each button opens the partner detail screen with the commodity's id and
 * title.
 */
package cz.jalmevel.proceram.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.Menu
import android.view.View
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.MenuUtils
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.decorators.SeparatorDecoration
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.VersionTextWidget
import cz.jalmevel.proceram.BaseActivity
import cz.jalmevel.proceram.R
import cz.jalmevel.proceram.network.CommoditiesViewModel
import cz.jalmevel.proceram.network.model.Commodity
import cz.jalmevel.proceram.widget.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class CommodityListFragment: BaseWidgetFragment() {

    companion object {
        fun newInstance(): CommodityListFragment {
            return CommodityListFragment()
        }
    }

    /**
     * Scoped to this fragment, unlike the activity-scoped view model in BoxDialogFragment. It is
     * built on the first read of commoditiesViewModel.
     */
    val commoditiesViewModel: CommoditiesViewModel by lazy {
        ViewModelProviders.of(this).get(CommoditiesViewModel::class.java)
    }

    override fun initAdditional() {
        // The separator (gray, thickness 1f) is added only when the recycler view and its context
        // both exist.
        recyclerView?.context?.let { context ->
            val decoration = SeparatorDecoration(
                context,
                getETColor(context, R.color.gray),
                1f,
                false)
            recyclerView?.addItemDecoration(decoration)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.sortiment)

    }

    override fun getHasOptionsMenu(): Boolean = true

    override fun prepare(savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        val mapperContext = MyMapperContext()
        mapperContext.register(ButtonWidget::class.java.name)
        mapperContext.register(VersionTextWidget::class.java.name)

        return MyDynamicWidgetRecyclerAdapter(activity!!, mapperContext)
    }

    override fun setObservers() {
        super.setObservers()

        // A null resource hides the loading indicator and shows nothing. Any non-LOADING status,
        // including an error, still displays data the resource carries.
        commoditiesViewModel.commodities.observe(this, Observer { res ->
            if (res?.status == Status.LOADING)  {
                showLoading()

            } else {
                hideLoading()
            }

            if (res?.status != Status.LOADING)  {
                res?.data?.let { data ->
                    showData(data)

                }
            }
        })
    }

    fun showData(commodities: List<Commodity>) {
        // Kotlin's sortedBy puts null titles first and compares case-sensitively, so titles B,
        // null, A become null, A, B, and "b" sorts after "Z".
        val newCommodities = commodities.sortedBy {it.title }
        val viewModelList = MyDynamicWidgetListModel()

        newCommodities.forEach { commodity ->
            viewModelList.add(W.buttonWidget(commodity.title, View.OnClickListener {
                // The commodity id is what gets passed to the partner detail screen. A null title
                // becomes an empty string.
                navigationController?.navigateToPartnerDetailFragment(commodity.commodity_id, commodity.title ?: "")
            }))
        }

        // The version text is always appended last, even when there are no commodities. The safe
        // cast passes null if the activity is not a BaseActivity.
        viewModelList.add(W.versionTextWidget(activity as? BaseActivity))

        adapter?.updateData(viewModelList)
    }

    // region Menu

    override fun handleMenuItems(menu: Menu) {
        // Adds a map item with its icon and label, and tapping it opens the map screen.
        MenuUtils.createMenuItem(menu,
            getString(R.string.map),
            R.drawable.map,
            {
                navigationController?.navigateToMapFragment()
            })
    }

    // endregion
}

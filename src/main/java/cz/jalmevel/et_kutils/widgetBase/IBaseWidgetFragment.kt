/*
 * Supplies default behaviour for a fragment that shows a list of dynamic widgets in a
 * RecyclerView. Implementers hold the state in the declared properties and must provide
 * createAdapter, while the other hooks do nothing by default. onCreateView inflates the layout and
 * wires views, the layout manager and the adapter only while each is still null, so later calls
 * reuse the same view tree. onActivityCreated then sets up observers and loads data, and a swipe
 * refresh calls reload.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.FrameLayout

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.view.IndexFastScrollRecyclerView

interface IBaseWidgetFragment {


    var recyclerView: IndexFastScrollRecyclerView?
    var adapter: MyDynamicWidgetRecyclerAdapter?
    var layoutManager: RecyclerView.LayoutManager?
    var withRefresh: Boolean
    var progressBarFrameLayout: FrameLayout?
    var rootView: View?

    var dataLoaded: Boolean
    var isObserverSet: Boolean
    var showAlphabetScroller:Boolean
    /**
     * Read only while rootView is null, so withRefresh must be set before the first onCreateView;
     * changing it afterwards does not swap the layout.
     */
    val fragmentLayoutId: Int
        get() = if(withRefresh) {
            R.layout.refresh_dynamic_base_fragment
        } else {
            R.layout.my_dynamic_base_fragment
        }

    val fragmentMainListId: Int
        get() = R.id.fragmentDynamicBaseRecyclerView

    var containerCoordinatorLayout: CoordinatorLayout?

    fun hideLoading() {
        // Both loading toggles search inside containerCoordinatorLayout, so before onCreateView
        // has found that layout they do nothing.
        containerCoordinatorLayout?.findViewById<View?>(R.id.fl_loading)?.visibility = View.GONE
    }
    fun showLoading() {
        containerCoordinatorLayout?.findViewById<View?>(R.id.fl_loading)?.visibility = View.VISIBLE
    }
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                     savedInstanceState: Bundle?): View? {
        // Each lookup below runs only while its property is null, so a kept rootView and its views
        // are reused instead of inflated again.
        if (rootView == null) {
            rootView = inflater.inflate(fragmentLayoutId, container, false)!!
        }
        if (containerCoordinatorLayout == null) {
            containerCoordinatorLayout = rootView?.findViewById(R.id.containerCoordinatorLayout)
        }
        if (recyclerView == null) {
            recyclerView = rootView?.findViewById(fragmentMainListId)
        }
        if (progressBarFrameLayout == null) {
            progressBarFrameLayout = rootView?.findViewById(R.id.fl_loading)
        }
        // The weight listener and initAdditional run once, together with the first layout manager;
        // the listener reads the adapter only at layout time, so attaching it afterwards is fine.
        if (layoutManager == null) {
            initWeightSystem()
            initAdditional()
            layoutManager = LinearLayoutManager(rootView?.context)
            recyclerView?.layoutManager = layoutManager
        }
        if (adapter == null) {
            adapter = createAdapter()
            recyclerView?.adapter = adapter
        }
        // Not guarded like the steps above, so it runs on every onCreateView call while the flag
        // is set.
        if(showAlphabetScroller) {
            recyclerView?.setAlphabetScroller()
        }
        // The swipe only forwards to reload, which does nothing by default, so implementers
        // override it to refresh.
        if(withRefresh) {
            rootView?.run {
                this.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.apply {
                    setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
                        override fun onRefresh() {
                            reload()
                        }
                    } )
                }
            }
        }
        return rootView
    }

    fun reload() {

    }
    fun createAdapter(): MyDynamicWidgetRecyclerAdapter
    fun initAdditional() {

    }
    fun onDestroyView() {

    }

    /**
     * setValueForObservers runs on every call, setObservers only the first time thanks to the
     * isObserverSet flag, and loadData runs last each time.
     */
    fun onActivityCreated(savedInstanceState: Bundle?) {
        setValueForObservers()
        if (!isObserverSet) {
            isObserverSet = true
            setObservers()
        }
        loadData()
    }

    fun loadData() {}

    // Once laid out, spreads the free space below the children over the widgets that have a weight.
    fun initWeightSystem() {
            recyclerView?.run {
                this.viewTreeObserver?.run {
                    this.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself on its first callback, so the sizing
                            // runs once per registration and not on later layouts.
                            if (recyclerView?.viewTreeObserver?.isAlive == true) {
                                recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            }
                            val adapter = recyclerView?.adapter as? MyDynamicWidgetRecyclerAdapter
                            val list = adapter?.model

                            var allViewsHeight = 0
                            val parentHeight = recyclerView?.height
                            for (i in 0..recyclerView?.childCount!!) {
                                val child = recyclerView?.getChildAt(i)
                                allViewsHeight += child?.height ?: 0
                            }

                            // When the children already fill or overflow the RecyclerView, no
                            // child is resized.
                            if (allViewsHeight >= parentHeight!!) {
                                return
                            }


                            // Example: parent 600, two weighted children of 100 each with weights
                            // 1 and 3, nothing else: the sum is 200, weighted 200 + 400 = 600,
                            // giving heights 150 and 450.
                            var weightPartSum = 0
                            var allViewsHeightWeighted = 0
                            list?.forEachIndexed { i, widget ->
                                val weight = widget.weight
                                if (weight != null) {
                                    weightPartSum += weight
                                    allViewsHeightWeighted += recyclerView?.getChildAt(i)?.height ?: 0
                                }
                            }

                            parentHeight.let {
                                allViewsHeightWeighted += (it - allViewsHeight)
                            }

                            // Model item i is matched with on-screen child i, and each weighted
                            // child gets its weight divided by weightPartSum as its share of
                            // allViewsHeightWeighted.
                            list?.forEachIndexed { i, widget ->
                                val weight = widget.weight
                                if (weight != null) {
                                    val realweight = weight.toFloat() / weightPartSum.toFloat()
                                    recyclerView.run {
                                        this?.getChildAt(i)?.apply {
                                            this.layoutParams.height = (realweight * allViewsHeightWeighted).toInt()
                                            this.minimumHeight = this.layoutParams.height
                                        }
                                    }

                                }
                            }
                        }
                    })
                }
            }

    }

    fun setObservers() {
    }
    fun setValueForObservers() {

    }
    fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {

    }



}

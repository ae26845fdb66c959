/*
 * Builds options-menu items and hands out their ids from one process-wide map of click handlers;
 * onItemClicked then dispatches a clicked id back to its handler. Each create method takes the
 * next id from the map size, so items must be added in order to a menu that starts empty. That
 * first addition clears handlers left from an earlier menu. Because the object is a singleton,
 * every menu built through it shares the same map and id sequence.
 */
package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SearchView

@Deprecated(message = "Pouzivej EtMenu")
object MenuUtils {

    /**
     * Maps item id to click handler. Ids are the map size at creation, so they run 0, 1, 2… in the
     * menu being built. The first item of an empty (new or rebuilt) menu clears the handlers of
     * the earlier one.
     */
    private val map = mutableMapOf<Int, ()->Unit>()

    /**
     * Stores onClick first and uses map.size - 1 as the id, so with two handlers already
     * registered the new item gets key and id 2.
     */
    fun createMenuItem(menu: Menu, title: String, @DrawableRes icon: Int, onClick: () -> Unit, group: Int = 0, showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM, actionView: View? = null): MenuItem {
        if (menu.size() == 0) map.clear()
        map[map.size] = onClick
        val result = menu.add(group, map.size - 1, Menu.NONE, title)
        result.setShowAsAction(showAs);
        result.setIcon(icon)
        result.actionView = actionView
        return result
    }

    /**
     * Reserves the id before storing the handler, matching the numbering of the other builders;
     * without an activity the lookup gives null and the popup is not shown.
     */
    fun createMenuItemWithPopup(menu: Menu, title: String, @DrawableRes icon: Int, popupFunction: (v:View)->Unit, group: Int = 0, showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM, actionView: View? = null, activity: Activity? = null): MenuItem {
        if (menu.size() == 0) map.clear()
        val itemId = map.size
        val result = menu.add(group, itemId, Menu.NONE, title)
        result.setShowAsAction(showAs)
        result.setIcon(icon)
        result.actionView = actionView
        // the click hands the item's view, looked up in the activity, to popupFunction
        map[itemId] = {
            val anchor = activity?.findViewById<View>(itemId)
            if (anchor != null) popupFunction(anchor)
        }
        return result
    }

    /**
     * Text-only item forced into the action bar with its title shown.
     */
    fun createTextMenuItem(menu: Menu, title: String, onClick: () -> Unit): MenuItem {
        if (menu.size() == 0) map.clear()
        map[map.size] = onClick
        val result = menu.add(Menu.NONE, map.size-1, Menu.NONE, title)
        result.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        return result
    }

    /**
     * Same as createTextMenuItem, with the title upper-cased in the default locale.
     */
    fun createCapitalTextMenuItem(menu: Menu, title: String, onClick: () -> Unit): MenuItem {
        if (menu.size() == 0) map.clear()
        map[map.size] = onClick
        val result = menu.add(Menu.NONE, map.size-1, Menu.NONE, title.toUpperCase())
        result.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        return result
    }


    /**
     * Looks up the SearchView's inner text field and buttons by framework id name to colour them
     * white, then feeds every text change to filterFunction.
     */
    fun createSearchMenuItem(menu: Menu, context:Context, title: String, @DrawableRes icon: Int, filterFunction: (filter: String) -> Unit, group: Int = 0, showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM): MenuItem {
        val searchView=SearchView(context)

        val searchEditFrame=  searchView.findViewById(context.resources.getIdentifier("android:id/search_src_text", null, null)) as EditText;
        searchEditFrame.setTextColor(Color.WHITE);
        searchEditFrame.setHintTextColor(Color.WHITE);

        // tint the searchView buttons white
        val cancel_button = searchView.findViewById(context.resources.getIdentifier("android:id/search_close_btn", null, null)) as ImageView
        cancel_button.setColorFilter(Color.WHITE)
        val search_button = searchView.findViewById(context.resources.getIdentifier("android:id/search_button", null, null)) as ImageView
        search_button.setColorFilter(Color.WHITE)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView's default action, since filtering
            // already happened on each change.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text is passed on as "", so filterFunction always gets a non-null string,
                // empty when the field is cleared.
                filterFunction(newText ?: "")
                return true
            }
        })
        // The search view handles its own clicks; the empty handler keeps the item's id its own.
        if (menu.size() == 0) map.clear()
        map[map.size] = {}
        val result = menu.add(group, map.size - 1, Menu.NONE, title)
        result.setShowAsAction(showAs)
        result.setIcon(icon)
        result.actionView = searchView
        return result
    }




    /**
     * Returns false for ids this map did not assign, so the caller can fall back to other
     * handling; the search item's empty handler still yields true.
     */
    fun onItemClicked(itemId: Int) :Boolean {
        val function=map[itemId]
        if (function!=null) {
            function()
            return true
        } else return false
    }


}

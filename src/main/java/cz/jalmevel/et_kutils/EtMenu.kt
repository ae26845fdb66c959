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

class EtMenu {


    /**
     * Maps each menu item id to its click action. Ids are taken from the map size when an item is
     * created, and entries are never removed, so ids run 0, 1, 2… in creation order. Every item
     * registers an action, so no two items share an id.
     */
    private val map = mutableMapOf<Int, () -> Unit>()


    /**
     *@param showAs - from MenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_IF_ROOM
     **/
    fun createMenuItem(menu: Menu, title: String, @DrawableRes icon: Int, onClick: () -> Unit, group: Int = 0, showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM, actionView: View? = null): MenuItem {
        // Taking the id from the map size before registering gives the first item 0 and the next
        // 1.
        val id = map.size
        map[id] = onClick
        return menu.add(group, id, Menu.NONE, title).apply {
            this.setShowAsAction(showAs)
            this.setIcon(icon)
            this.actionView = actionView
        }
    }

    /**
     *@param showAs - from MenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_IF_ROOM
     */

    fun createMenuItemWithPopup(menu: Menu, title: String, @DrawableRes icon: Int, popupFunction: (View) -> Unit, group: Int = 0, showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM, actionView: View? = null, activity: Activity? = null): MenuItem {
        val id = map.size
        return menu.add(group, id, Menu.NONE, title).apply {
            this.setShowAsAction(showAs)
            this.setIcon(icon)
            this.actionView = actionView
            // the popup is anchored to the view of this menu item, looked up by its id
            map[id] = {
                val view = activity?.findViewById<View>(id)
                view?.let {
                    popupFunction(it)
                }
            }
        }

    }

    fun createTextMenuItem(menu: Menu, title: String, onClick: () -> Unit): MenuItem {
        val id = map.size
        map[id] = onClick
        return menu.add(Menu.NONE, id, Menu.NONE, title).apply {
            this.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        }
    }

    fun createCapitalTextMenuItem(menu: Menu, title: String, onClick: () -> Unit): MenuItem {
        val id = map.size
        map[id] = onClick
        // toUpperCase() uses the default locale, so the title can change with the device language.
        return menu.add(Menu.NONE, id, Menu.NONE, title.toUpperCase()).apply {
            this.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        }
    }

    /**
     *@param showAs - from MenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_IF_ROOM
     */
    fun createSearchMenuItem(menu: Menu, context: Context, title: String, @DrawableRes icon: Int, filterFunction: (String) -> Unit, onSearchOpened: () -> Unit, onSearchClosed: () -> Unit, group: Int = 0, showAs: Int = MenuItem.SHOW_AS_ACTION_IF_ROOM): MenuItem {
        val searchView = SearchView(context)
        // tint the platform search view parts white
        (searchView.findViewById<View>(context.resources.getIdentifier("android:id/search_src_text", null, null)) as EditText).apply {
            setTextColor(Color.WHITE)
            setHintTextColor(Color.WHITE)
        }

        (searchView.findViewById<View>(context.resources.getIdentifier("android:id/search_close_btn", null, null)) as ImageView).apply {
            setColorFilter(Color.WHITE)
        }

        (searchView.findViewById<View>(context.resources.getIdentifier("android:id/search_button", null, null)) as ImageView).apply {
            setColorFilter(Color.WHITE)
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit handling to the SearchView.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                filterFunction(newText)
                // This runs on every text change, including an empty string when the field is
                // cleared.
                return true
            }
        })

        searchView.setOnSearchClickListener {
            onSearchOpened()
            searchView.requestFocus()
            searchView.setIconifiedByDefault(true)
        }

        searchView.setOnCloseListener {
            onSearchClosed()
            // Returning true replaces the default close behaviour (clearing the text and
            // iconifying) with onSearchClosed.
            true
        }
        // The search view handles its own clicks; the empty action keeps the item's id its own.
        val id = map.size
        map[id] = {}
        return menu.add(group, id, Menu.NONE, title).apply {
            this.setShowAsAction(showAs)
            this.setIcon(icon)
            this.actionView = searchView
        }
    }


    /**
     * Returns true only when an action is registered for the id and has run. Otherwise it returns
     * false so the caller can fall back.
     */
    fun onItemClicked(itemId: Int): Boolean {
        val item = map[itemId]
        if (item != null) {
            item()
            return true
        } else {
            return false
        }
    }

}

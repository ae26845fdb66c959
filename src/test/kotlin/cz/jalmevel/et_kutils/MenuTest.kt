package cz.jalmevel.et_kutils

import android.view.View
import android.widget.PopupMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * L2: menu items made by EtMenu and MenuUtils run their own action when clicked.
 */
@RunWith(RobolectricTestRunner::class)
class MenuTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun menu() = PopupMenu(context, View(context)).menu

    @Test
    fun itemClickRunsItsAction() {
        val menu = menu()
        val etMenu = EtMenu()
        val clicked = mutableListOf<String>()
        val map = etMenu.createMenuItem(menu, "Mapa", R.drawable.ic_refresh, { clicked.add("mapa") })
        val about = etMenu.createCapitalTextMenuItem(menu, "o aplikaci", { clicked.add("o aplikaci") })
        val popup = etMenu.createMenuItemWithPopup(menu, "Více", R.drawable.ic_refresh, { clicked.add("popup") })

        assertEquals("O APLIKACI", about.title.toString())
        assertTrue(etMenu.onItemClicked(about.itemId))
        assertTrue(etMenu.onItemClicked(map.itemId))
        assertEquals(listOf("o aplikaci", "mapa"), clicked)
        // without an activity there is no view to anchor the popup to
        assertTrue(etMenu.onItemClicked(popup.itemId))
        assertEquals(2, clicked.size)
        // an id with no action is left to the caller
        assertFalse(etMenu.onItemClicked(popup.itemId + 1))
        // a search item keeps an id of its own, so clicking it runs no other item's action
        val search = etMenu.createSearchMenuItem(menu, context, "Hledat", R.drawable.ic_refresh, {}, {}, {})
        val next = etMenu.createTextMenuItem(menu, "Další", { clicked.add("další") })
        etMenu.onItemClicked(search.itemId)
        assertEquals(2, clicked.size)
        assertTrue(etMenu.onItemClicked(next.itemId))
        assertEquals("další", clicked.last())

        val utilsClicked = mutableListOf<String>()
        val first = MenuUtils.createMenuItem(menu, "Sdílet", R.drawable.ic_refresh, { utilsClicked.add("sdilet") })
        val second = MenuUtils.createTextMenuItem(menu, "Hledat", { utilsClicked.add("hledat") })
        assertTrue(MenuUtils.onItemClicked(second.itemId))
        assertTrue(MenuUtils.onItemClicked(first.itemId))
        assertEquals(listOf("hledat", "sdilet"), utilsClicked)
        assertFalse(MenuUtils.onItemClicked(-5))
        val utilsSearch = MenuUtils.createSearchMenuItem(menu, context, "Hledat", R.drawable.ic_refresh, {})
        val third = MenuUtils.createMenuItem(menu, "Tisk", R.drawable.ic_refresh, { utilsClicked.add("tisk") })
        MenuUtils.onItemClicked(utilsSearch.itemId)
        assertEquals(listOf("hledat", "sdilet"), utilsClicked)

        // a rebuilt menu lets go of the handlers of the earlier one
        menu.clear()
        MenuUtils.createMenuItem(menu, "Sdílet", R.drawable.ic_refresh, { utilsClicked.add("sdilet") })
        assertFalse(MenuUtils.onItemClicked(third.itemId))
    }
}

package cz.jalmevel.proceram

import android.content.Intent
import cz.jalmevel.proceram.testing.Showroom
import cz.jalmevel.proceram.testing.resetLocalData
import cz.jalmevel.proceram.testing.waitUntil
import cz.jalmevel.proceram.fragments.CommodityListFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScratchColdIntentTest {
    @Test
    fun cold() {
        Showroom.start(); resetLocalData()
        val i = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("box_id", 30).putExtra("title", "X")
        val a = Robolectric.buildActivity(MainActivity::class.java, i).setup().get()
        waitUntil { a.supportFragmentManager.findFragmentById(R.id.container) is CommodityListFragment }
        println("SCRATCH after load: ${a.supportFragmentManager.findFragmentById(R.id.container)} backstack=${a.supportFragmentManager.backStackEntryCount}")
        a.onBackPressed(); waitUntil { true }
        println("SCRATCH after back: ${a.supportFragmentManager.findFragmentById(R.id.container)} finishing=${a.isFinishing}")
    }
}

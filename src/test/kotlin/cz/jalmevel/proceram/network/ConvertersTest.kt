/*
 * Round-trips values through ProceramConverters and the library's Converters and checks that each
 * value comes back equal. A location list and a curiosity list go through JSON, a date goes
 * through a timestamp, and a string list goes through a single string.
 */
package cz.jalmevel.proceram.network

import com.google.android.gms.maps.model.LatLng
import cz.jalmevel.et_kutils.network.database.Converters
import cz.jalmevel.proceram.network.database.ProceramConverters
import cz.jalmevel.proceram.network.model.Curiosity
import cz.jalmevel.proceram.network.model.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Date

/**
 * The Room converters: a zone's polygon as JSON, dates as timestamps, string lists as text.
 */
class ConvertersTest {

    @Test
    fun l12_polygonDatesAndStringListsSurviveTheRoundTrip() {
        val converters = ProceramConverters()
        // The third point has a null longitude; it survives the round trip and yields no latLng.
        val polygon = listOf(Location(48.1676, 17.157), Location(48.16775, 17.1572), Location(48.1676, null))
        val back = converters.locationListFromJson(converters.locationListToJson(polygon))
        assertEquals(polygon, back)
        assertEquals(LatLng(48.16775, 17.1572), back[1].latLng)
        assertNull(back[2].latLng)

        // A timestamp with milliseconds checks that sub-second precision is kept.
        val date = Date(1_546_300_800_123L)
        assertEquals(date, converters.fromTimestamp(converters.dateToTimestamp(date)))
        assertNull(converters.fromTimestamp(converters.dateToTimestamp(null)))
        val curiosities = listOf(Curiosity(20, 10, 1, 100, "Jak vzniká glazura", null, null, 3, date))
        assertEquals(curiosities, converters.curiosityListFromJson(converters.curiosityListToJson(curiosities)))

        val strings = Converters()
        // One element contains a comma and one is empty; both must survive the string form.
        val list = listOf("Katalog", "Cenová nabídka, montáž", "")
        assertEquals(listOf("Katalog", "Cenová nabídka, montáž", ""), strings.stringToStringList(strings.stringListToString(list)))
        // A null list comes back as an empty list, not null.
        assertEquals(emptyList<String>(), strings.stringToStringList(strings.stringListToString(null)))
    }
}

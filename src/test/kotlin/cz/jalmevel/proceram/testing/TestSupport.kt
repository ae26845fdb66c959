package cz.jalmevel.proceram.testing

import android.os.Looper
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import cz.jalmevel.proceram.network.database.ProceramDatabase
import cz.jalmevel.proceram.network.repository.BoxesRepository
import cz.jalmevel.proceram.network.repository.CommoditiesRepository
import cz.jalmevel.proceram.network.repository.CuriositiesRepository
import cz.jalmevel.proceram.network.repository.MapRepository
import cz.jalmevel.proceram.network.repository.ZonesRepository
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URI

/**
 * The stand-in showroom server (stubs/server/showroom_server.py, data in stubs/server/data.json)
 * for Robolectric tests.
 *
 * Usage, in every test class that loads data through the repositories or view models:
 * ```
 * @Before fun setUp() { Showroom.start(); resetLocalData() }
 * ...
 * val live = CommoditiesViewModel().commodities
 * live.observeForever { }                                   // LiveData loads only while observed
 * waitUntil { live.value?.status == Status.SUCCESS }
 * ```
 * - [start] runs the server once per JVM on a free loopback port and sets System property
 *   `proceram.server`, which IClientRest reads once (its `instance` is a lazy singleton), so start
 *   the server before the app's first request and never change the URL. [stop] ends it (requests
 *   then fail with a connection error); [start] again brings it back on the same port.
 * - The server answers only with the Basic credentials that IClientRest sends; pictures under
 *   `img/` need none. Data ids: commodities 1-3, partners 10-13, curiosities 20-23, boxes 30-32
 *   (tags 40-44), zones 100-102.
 * - [sentEmails] lists every e-mail the server accepted since the JVM started.
 * - The server process and its port live in System properties, because Robolectric loads test and
 *   app classes once per sandbox, so an `object` here is not JVM-wide.
 */
object Showroom {
    private const val URL = "proceram.server"
    private const val PROCESS = "proceram.server.process"
    private const val EMAILS = "proceram.server.emails"

    /**
     * Starts the server unless it runs; returns its base URL (ending in /api/1.0/bratislava/).
     */
    @Synchronized
    fun start(): String {
        val props = System.getProperties()
        if ((props[PROCESS] as? Process)?.isAlive == true) return System.getProperty(URL)
        val port = System.getProperty(URL)?.let { URI(it).port } ?: 0
        val emails = System.getProperty(EMAILS) ?: File.createTempFile("showroom-emails", ".jsonl")
            .apply { deleteOnExit() }.path.also { System.setProperty(EMAILS, it) }
        val log = File(System.getProperty("java.io.tmpdir"), "showroom-server.log")
        val process = ProcessBuilder("python3", script().path, "--port", port.toString(), "--emails", emails)
            .redirectError(ProcessBuilder.Redirect.appendTo(log)).start()
        val line = process.inputStream.bufferedReader().readLine()
            ?: throw IllegalStateException("showroom server did not start, see $log")
        props[PROCESS] = process
        if (props["$PROCESS.hook"] == null) {
            props["$PROCESS.hook"] = true
            Runtime.getRuntime().addShutdownHook(Thread { (System.getProperties()[PROCESS] as? Process)?.destroy() })
        }
        System.setProperty(URL, line.removePrefix("listening on ").trim())
        return System.getProperty(URL)
    }

    /**
     * Stops the server and waits until its port is closed. The URL stays for the next [start].
     */
    @Synchronized
    fun stop() {
        (System.getProperties().remove(PROCESS) as? Process)?.apply { destroy(); waitFor() }
    }

    /**
     * The accepted e-mails in order, each as the JSON object the app posted (numbers as Double).
     */
    fun sentEmails(): List<Map<String, Any?>> {
        val file = System.getProperty(EMAILS)?.let(::File)?.takeIf { it.exists() } ?: return emptyList()
        val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        val adapter = Moshi.Builder().build().adapter<Map<String, Any?>>(type)
        return file.readLines().filter { it.isNotBlank() }.map { adapter.fromJson(it)!! }
    }

    private fun script(): File {
        var dir: File? = File(System.getProperty("user.dir")).absoluteFile
        while (dir != null) {
            File(dir, "stubs/server/showroom_server.py").takeIf { it.exists() }?.let { return it }
            dir = dir.parentFile
        }
        throw IllegalStateException("stubs/server/showroom_server.py not found")
    }
}

/**
 * Gives the next test an empty database and no recent fetches, without changing the app: drops
 * the cached ProceramDatabase instance (Robolectric gives each test a fresh data directory, so
 * the next getDatabase opens an empty file) and clears the 60-minute windows that the repository
 * objects keep across tests. Call it in @Before; let every load of the previous test finish first.
 */
fun resetLocalData() {
    ProceramDatabase.dbInstance = null
    listOf(BoxesRepository, CommoditiesRepository, CuriositiesRepository, MapRepository, ZonesRepository).forEach { repo ->
        val limiter = repo.javaClass.getDeclaredField("repoListRateLimit").apply { isAccessible = true }.get(repo)
        val timestamps = limiter.javaClass.getDeclaredField("timestamps").apply { isAccessible = true }.get(limiter)
        (timestamps as MutableMap<*, *>).clear()
    }
}

/**
 * Idles the main looper and lets background threads (OkHttp, Room, disk writes) run until
 * condition holds; fails the test after timeoutMs. Call it on the test (main) thread.
 */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.nanoTime() + timeoutMs * 1_000_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.nanoTime() > deadline) throw AssertionError("condition not met within $timeoutMs ms")
        Thread.sleep(5)
    }
}

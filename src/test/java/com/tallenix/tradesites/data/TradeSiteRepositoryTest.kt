package com.tallenix.tradesites.data

import com.sun.net.httpserver.HttpServer
import com.tallenix.tradesites.data.api.repository.TradeSiteRepositoryImpl
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteListContext
import com.tallenix.tradesites.di.NetworkModule
import com.tallenix.tradesites.di.PersistenceModule
import com.google.gson.JsonParser
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.app.SortValues
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubhost.AndroidKeyStoreStandIn
import stubserver.StubServer
import java.net.InetSocketAddress
import java.net.ServerSocket

/**
 * TradeSiteRepositoryImpl.listSearch through the clients NetworkModule builds, pointed by the
 * setting tradesites.api.base at a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class TradeSiteRepositoryTest {
    private lateinit var server: HttpServer
    /**
     * These fields are what the handler answers with. Tests change them before the request; the
     * defaults are 200 and an empty body.
     */
    private var status = 200
    private var body = ""
    /**
     * Path of the last request the handler saw, checked after the call.
     */
    private var path = ""

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.register()
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            path = exchange.requestURI.path
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("tradesites.api.base", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Cleared so the address does not carry over to other tests run in the same JVM.
        System.clearProperty("tradesites.api.base")
    }

    /**
     * Builds a fresh repository on every call, wired by hand from the module providers rather than
     * through the injection graph.
     */
    private fun repository(): TradeSiteRepositoryImpl {
        val context = RuntimeEnvironment.getApplication()
        val network = NetworkModule()
        val persistence = PersistenceModule()
        val client = network.providesSharedOkHttpClient(
            persistence.providesEncryptedSharedPreferences(context), context, network.providesDomainProvider()
        )
        val mobileAPI = network.providesMobileAPI(
            client, network.providesGson(), network.providesNetworkEnvironmentProvider(), network.providesAPIKeyProvider()
        )
        return TradeSiteRepositoryImpl(mobileAPI, persistence.providesSharedPreferences(context))
    }

    @Test
    fun listSearchParsesTheAnswer() {
        body = """{"Total":1,"Listings":[{"ListingID":42,"Manufacturer":"ACME"}]}"""
        val resource = runBlocking { repository().listSearch(TradeSiteListContext()) }
        // The expected path holds the key segment from providesAPIKeyProvider followed by the list
        // search route.
        assertEquals("/Mobile/YOUR_MAT_API_KEY/API/TradeSites/List/Search", path)
        assertTrue(resource.hasData())
        assertEquals(1L, resource.data.total)
        assertEquals(42L, resource.data.listings[0].listingID)
        assertEquals("ACME", resource.data.listings[0].manufacturer)
    }

    @Test
    fun http500IsAnApiIssue() {
        // A 500 whose body still parses as JSON must count as an API issue, not a network one, and
        // must carry no data.
        status = 500
        body = "{}"
        val resource = runBlocking { repository().listSearch(TradeSiteListContext()) }
        assertTrue(resource.isApiIssue)
        assertFalse(resource.isNetworkIssue)
        assertFalse(resource.hasData())
    }

    @Test
    fun refusedConnectionIsANetworkIssue() {
        // Opens a socket on a free port and closes it at once, which leaves a port with no
        // listener, so the connection is refused.
        val closedPort = ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        System.setProperty("tradesites.api.base", "http://127.0.0.1:$closedPort")
        val resource = runBlocking { repository().listSearch(TradeSiteListContext()) }
        assertTrue(resource.isNetworkIssue)
        assertFalse(resource.isApiIssue)
        assertFalse(resource.hasData())
    }

    @Test
    fun listSearchAgainstTheReplacementServerFiltersSortsAndPages() {
        // This test uses StubServer and its data set in place of the handler server.
        val stub = StubServer.start(0)
        System.setProperty("tradesites.api.base", stub.baseUrl())
        try {
            // Each page builds its own repository and asks for one page of 4 Acme listings, sorted
            // by price from lowest to highest.
            val page = { number: Int ->
                runBlocking {
                    repository().listSearch(TradeSiteListContext().apply {
                        facetedItems = listOf(WebListingElasticSearchCriterion().apply { name = "Manufacturer"; values = listOf("Acme") })
                        sortID = SortValues.PRICE_ASCENDING.sortId
                        pageNumber = number
                        pageSize = 4
                    }).data
                }
            }
            // the active Acme listings of the server's data, cheapest first, those without a price last
            val listings = JsonParser.parseReader(javaClass.getResourceAsStream("/stubserver/data.json")!!.reader())
                .asJsonObject.getAsJsonArray("Listings").map { it.asJsonObject }
                .filter { it["Manufacturer"].asString == "Acme" && it["IsActive"]?.asBoolean != false }
                .sortedBy { it["Price"]?.asDouble ?: Double.MAX_VALUE }
            val first = page(1)
            val second = page(2)
            // total counts every match, not just one page. For example, with 10 matching listings
            // it is 10, while the two pages hold 8.
            assertEquals(listings.size.toLong(), first.total)
            // Comparing the IDs in order checks the sort, and also that page 2 continues page 1
            // with no gap or overlap.
            assertEquals(listings.take(8).map { it["ListingID"].asLong },
                (first.listings + second.listings).map { it.listingID })
            assertTrue((first.listings + second.listings).all { it.manufacturer == "Acme" })
        } finally {
            // Stopped in finally so that a failed assertion does not leave it running.
            stub.stop()
        }
    }
}

/*
 * Checks that PlaylistParser.parse turns a playlist URL into the stream URLs to play, using a
 * MockWebServer that serves M3U, PLS and ASX bodies. Each test queues its responses before it
 * calls parse, and the server hands them out in that order, one per request. parse is called
 * inside runBlocking, and the test compares the whole returned list, order included. A 404
 * response and a URL that needs no fetch show the ends of the range: the playlist itself, nothing
 * at all, or the URL unchanged.
 */
package app.media

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistParserTest {

    /**
     * A new server comes with each test instance; start runs it before the test and stop shuts it
     * down after, so queued responses never carry over between tests.
     */
    private val server = MockWebServer()

    @Before
    fun start() = server.start()

    @After
    fun stop() = server.shutdown()

    @Test
    fun m3uListsThePlaylistThenItsStreams() = runBlocking {
        // The body has a #EXTINF line, a URL padded with spaces and a blank line. The expected
        // list has the playlist URL first, then each stream trimmed, with comment and blank lines
        // dropped.
        server.enqueue(MockResponse().setBody("#EXTM3U\n#EXTINF:-1,One\n  http://a.test/one.mp3  \n\nhttp://a.test/two.aac\n"))
        val playlist = server.url("/radio.m3u").toString()

        assertEquals(listOf(playlist, "http://a.test/one.mp3", "http://a.test/two.aac"), PlaylistParser().parse(playlist))
    }

    @Test
    fun plsKeepsTheUrlPartOfEachFileLine() = runBlocking {
        // Only the values of the FileN lines are expected; NumberOfEntries and TitleN lines yield
        // nothing.
        server.enqueue(MockResponse().setBody("[playlist]\nNumberOfEntries=2\nFile1=http://a.test/one.mp3\nTitle1=One\nFile2=http://a.test/two.mp3\n"))

        assertEquals(listOf("http://a.test/one.mp3", "http://a.test/two.mp3"), PlaylistParser().parse(server.url("/radio.pls").toString()))
    }

    @Test
    fun asxCollectsEveryHref() = runBlocking {
        // The second href has spaces around its equals sign and must still be found.
        server.enqueue(MockResponse().setBody("<asx><entry><ref href=\"http://a.test/one.wma\"/></entry><entry><ref href = \"http://a.test/two.wma\"/></entry></asx>"))

        assertEquals(listOf("http://a.test/one.wma", "http://a.test/two.wma"), PlaylistParser().parse(server.url("/radio.asx").toString()))
    }

    @Test
    fun aPlaylistThatIsNotFoundYieldsNoStreams() = runBlocking {
        // Two 404s are queued, one for each of the two parse calls below.
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(MockResponse().setResponseCode(404))
        val m3u = server.url("/gone.m3u").toString()

        // An M3U that is not found still yields its own URL, while a PLS that is not found yields
        // an empty list.
        assertEquals(listOf(m3u), PlaylistParser().parse(m3u))
        assertEquals(emptyList<String>(), PlaylistParser().parse(server.url("/gone.pls").toString()))
    }

    @Test
    fun aPlainStreamIsPlayedAsItIsWithoutARequest() = runBlocking {
        val stream = server.url("/live.mp3").toString()

        assertEquals(listOf(stream), PlaylistParser().parse(stream))
        // A request count of zero shows the .mp3 URL came back without being fetched.
        assertEquals(0, server.requestCount)
    }
}

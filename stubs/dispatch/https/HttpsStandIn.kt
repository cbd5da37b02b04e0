// Stand-in for the two HTTPS servers the app names (test scope, not part of the app). It replaces the
// settings lookup of AuthPresenter.loadSettingById (GET https://api.dispatch.example/?ids=<code>, a JSON
// ServerEndPoint back) and the voice-pack host of UserAuthPresenter.checkSoundOnServer, DownloadSoundDialog and
// DownloadManager (HEAD and GET https://<server address>/<soundPath>, a zip of sounds for PlayerService).
// A MockWebServer on 127.0.0.1:443 with a self-signed certificate, which start() writes into the PKCS12 trust
// store named by -Djavax.net.ssl.trustStore. The JVM reaches it through -Djdk.net.hosts.file=<hosts beside this
// file>. Company codes, the voice-pack path and the sounds come from https.json beside this file.
package https

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.net.ssl.HttpsURLConnection

object HttpsStandIn {

    // Robolectric sandboxes load this class once each, so the running server is kept JVM-wide in the
    // system properties.
    private const val KEY = "https.stand-in"

    private val data: JsonObject =
        JsonParser.parseString(File("stubs/dispatch/https/https.json").readText()).asJsonObject

    /** The path the driver settings must give as soundPath, without a leading slash. */
    val soundPath: String = data["soundPath"].asString

    fun start() {
        synchronized(System.getProperties()) {
            if (System.getProperties()[KEY] != null) return
            val held = HeldCertificate.Builder().commonName("localhost")
                .addSubjectAlternativeName("api.dispatch.example")
                .addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName("127.0.0.1")
                .build()
            val trustStore = File(System.getProperty("javax.net.ssl.trustStore"))
            trustStore.parentFile?.mkdirs()
            with(KeyStore.getInstance("PKCS12")) {
                load(null, null)
                setCertificateEntry("stand-in", held.certificate())
                trustStore.outputStream().use { store(it, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()) }
            }
            // HttpURLConnection keeps the TLS factory of its first use in the JVM, which may come before this store.
            HttpsURLConnection.setDefaultSSLSocketFactory(HandshakeCertificates.Builder().addTrustedCertificate(held.certificate()).build().sslSocketFactory())
            val zip = voicePack()
            val companies = data["companies"].asJsonObject
            val server = MockWebServer()
            server.setDispatcher(object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val path = request.requestUrl.encodedPath()
                    val company = if (path == "/") companies[request.requestUrl.queryParameter("ids")] else null
                    return when {
                        path == "/$soundPath" && request.method == "HEAD" ->
                            MockResponse().setHeader("Content-Length", zip.size)
                        path == "/$soundPath" -> MockResponse().setBody(Buffer().write(zip))
                        company != null -> MockResponse().setBody(company.toString())
                        // Not JSON: the app's Gson call throws and its global RxJava error handler drops it,
                        // leaving the dialog and the stored endpoint as they were. No body to a HEAD (the voice
                        // pack check of a server without one): the client would read it as the next response.
                        else -> MockResponse().setResponseCode(404).apply { if (request.method != "HEAD") setBody("unknown ids") }
                    }
                }
            })
            server.useHttps(HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), false)
            server.start(InetAddress.getByName("127.0.0.1"), 443)
            System.getProperties()[KEY] = AutoCloseable { server.shutdown() }
        }
    }

    fun stop() {
        synchronized(System.getProperties()) {
            (System.getProperties().remove(KEY) as AutoCloseable?)?.close()
        }
    }

    // espeak-ng speaks each text into a WAV file, stored as "<name>.mp3" because PlayerService looks up
    // sound/sectors/<sectorId>.mp3 and sound/taximeter/<name>.mp3; Android's players go by the content.
    private fun voicePack(): ByteArray {
        val wav = File.createTempFile("voice", ".wav")
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            for ((name, text) in data["sounds"].asJsonObject.entrySet()) {
                ProcessBuilder("espeak-ng", "-w", wav.path, text.asString).start().waitFor()
                zip.putNextEntry(ZipEntry("$name.mp3"))
                zip.write(wav.readBytes())
            }
        }
        wav.delete()
        return bytes.toByteArray()
    }
}

/*
 * Sends a JSON string by a blocking POST to the live path under the base URL and returns the reply
 * body as text. UploaderFactory resolves the HTTP client, Moshi, the Configurator and the base URL
 * string on every get.
 */
package upload

import com.squareup.moshi.Moshi
import config.Configurator
import dagger.internal.Factory
import java.io.IOException
import javax.inject.Provider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class Uploader(val httpClient: OkHttpClient, val moshi: Moshi, val configurator: Configurator, val baseUrl: String) {
    fun upload(json: String): String {
        // Joins by plain concatenation: a base ending in /v1/ gives /v1/live, while one ending in
        // /v1 gives /v1live; Request.Builder.url throws IllegalArgumentException on a malformed
        // result.
        val request = Request.Builder().url(baseUrl + "live").post(json.toRequestBody("application/json".toMediaType())).build()
        // execute blocks the calling thread until the reply arrives, and use closes the response
        // on every exit, including the throw below.
        httpClient.newCall(request).execute().use {
            // Any status outside 200 to 299 becomes an IOException carrying the code, which
            // UserSessionDependencies.trackEvent turns into onError.
            if (!it.isSuccessful) throw IOException("upload answered ${it.code}")
            // Reads the whole reply body into memory as one string.
            return it.body!!.string()
        }
    }
}

class UploaderFactory(
    val httpClientProvider: Provider<OkHttpClient>,
    val moshiProvider: Provider<Moshi>,
    val configuratorProvider: Provider<Configurator>,
    val baseUrlProvider: Provider<String>,
) : Factory<Uploader> {
    override fun get() = Uploader(httpClientProvider.get(), moshiProvider.get(), configuratorProvider.get(), baseUrlProvider.get())
}

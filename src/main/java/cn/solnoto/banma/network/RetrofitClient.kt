/*
 * Builds Retrofit services on one shared OkHttp client that uses 15-second connect, read and write
 * timeouts and the passport interceptor. There are two Retrofit instances, one for each base URL,
 * and each is created lazily from ServerConfig and then kept for the life of the process. Each API
 * property creates its service from one of them on first access, so a later change of the server
 * configuration is not picked up.
 */
package cn.solnoto.banma.network

import app.net.ServerConfig
import app.util.AccountManager
import cn.solnoto.banma.ui.chat.http.ChatApi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit services of the Kotlin screens. Content calls (follow, team applies) go to the content
 * API (ServerConfig.contentUrl); match, team-user, chat and insurance calls go to the game master
 * API (ServerConfig.bmGameMasterUrl2). Every request carries the logged-in user's passport, as the
 * Volley requests of the rest of the app do. The services are built on first use, so they see the
 * server configuration of that moment.
 */
object RetrofitClient {

    private const val TIMEOUT_SECONDS = 15L

    /** Adds passport=<session id> to every request of a logged-in user that has none yet. */
    private val passportInterceptor = Interceptor { chain ->
        val request = chain.request()
        val account = AccountManager.getInstance()
        // The session is checked on every request, so the passport follows login and logout. A
        // request that already names a passport is passed on untouched, and so is a request made
        // while logged out.
        if (!account.isLoggedIn() || request.url.queryParameter("passport") != null) {
            chain.proceed(request)
        } else {
            val url = request.url.newBuilder()
                .addQueryParameter("passport", account.getSessionValue().getId())
                .build()
            chain.proceed(request.newBuilder().url(url).build())
        }
    }

    /**
     * A single client is shared by both Retrofit instances, so they share its timeouts and the
     * interceptor.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(passportInterceptor)
            .build()
    }

    private fun retrofit(baseUrl: String): Retrofit {
        // Retrofit rejects a base URL that doesn't end in "/", so one is appended when it is
        // missing. A base ending in "/api" becomes "/api/".
        val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * The content URL is read once, at first use, and is not read again afterwards.
     */
    private val contentRetrofit: Retrofit by lazy { retrofit(ServerConfig.getInstance().getContentUrl()) }

    private val gameMasterRetrofit: Retrofit by lazy { retrofit(ServerConfig.getInstance().getBMGameMasterUrl2()) }

    val matchApi: MatchApi by lazy { gameMasterRetrofit.create(MatchApi::class.java) }

    val contentApi: ContentApi by lazy { contentRetrofit.create(ContentApi::class.java) }

    val chatApi: ChatApi by lazy { gameMasterRetrofit.create(ChatApi::class.java) }

    val gameMasterApi: GameMasterApi by lazy { gameMasterRetrofit.create(GameMasterApi::class.java) }

    val teamUserApi: TeamUserApi by lazy { gameMasterRetrofit.create(TeamUserApi::class.java) }
}

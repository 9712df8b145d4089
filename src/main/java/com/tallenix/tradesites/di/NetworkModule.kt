/*
 * Builds the app's HTTP stack as Dagger singletons: one shared OkHttpClient with timeouts and
 * request interceptors, one Gson, and a Retrofit service for each backend. Each API provider
 * derives its own client from the shared one with newBuilder(), appends a HostInterceptor holding
 * that service's dev, stg and ext hosts, and fixes the Retrofit base URL to the ext host plus a
 * per-service path. The same EnvironmentProvider instance goes into every HostProviderImpl.
 * APIKeyProvider.apiKey and DomainProvider.listingsDomain are read only when each singleton is
 * first built. Dagger derives construction order from the parameters, so no call order has to be
 * kept by hand.
 */
package com.tallenix.tradesites.di

import android.content.Context
import android.content.pm.ApplicationInfo

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.tallenix.tradesites.data.api.doubleclick.DoubleClickAPI
import com.tallenix.tradesites.data.api.global.GlobalAPI
import com.tallenix.tradesites.data.api.interceptor.HostInterceptor
import com.tallenix.tradesites.data.api.interceptor.LoggingInterceptor
import com.tallenix.tradesites.data.api.interceptor.WebSecurityInterceptor
import com.tallenix.tradesites.data.api.internalcrm.InternalCRMAPI
import com.tallenix.tradesites.data.api.listings.ListingsAPI
import com.tallenix.tradesites.data.api.mobile.MobileAPI
import com.tallenix.tradesites.data.api.provider.APIKeyProvider
import com.tallenix.tradesites.data.api.provider.APIKeyProviderImpl
import com.tallenix.tradesites.data.api.provider.DomainProvider
import com.tallenix.tradesites.data.api.provider.DomainProviderImpl
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.provider.EnvironmentProviderImpl
import com.tallenix.tradesites.data.api.provider.HostProviderImpl
import com.tallenix.tradesites.data.api.registration.RegistrationAPI
import com.tallenix.tradesites.data.api.webequipmentmessage.WebEquipmentMessageAPI
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences

import dagger.Module
import dagger.Provides

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Provider class for network dependencies
 */
@Module
class NetworkModule {

    /**
     * One instance per component, and it is the one passed to all seven HostProviderImpl objects
     * below, so the environment it reports applies to every API at once.
     */
    @Provides
    @Singleton
    fun providesNetworkEnvironmentProvider(): EnvironmentProvider {
        return EnvironmentProviderImpl()
    }

    /**
     * Its apiKey is concatenated into the base URL path of six services, every API here except
     * ListingsAPI, and is read once per service when Dagger builds it.
     */
    @Provides
    @Singleton
    fun providesAPIKeyProvider(): APIKeyProvider {
        return APIKeyProviderImpl()
    }

    /**
     * listingsDomain feeds both the WebSecurityInterceptor host list and the ListingsAPI hosts and
     * base URL; each reads it once, at construction.
     */
    @Provides
    @Singleton
    fun providesDomainProvider(): DomainProvider {
        return DomainProviderImpl()
    }

    /**
     * Only this client is built from scratch. newBuilder() in the API providers copies its
     * settings and interceptor list while sharing the connection pool and dispatcher, so a
     * HostInterceptor added there never reaches this instance or the other APIs. The write timeout
     * stays at OkHttp's 10-second default. { Date() } is passed as a function, so the current time
     * is produced each time the interceptor calls it, not once at build time.
     */
    @Provides
    @Singleton
    fun providesSharedOkHttpClient(
        encryptedSharedPreferences: EncryptedSharedPreferences,
        applicationContext: Context,
        domainProvider: DomainProvider
    ): OkHttpClient {
        // Application interceptors run in the order they are added: WebSecurityInterceptor, then
        // LoggingInterceptor (debuggable builds only), then the HostInterceptor each API appends.
        // The first two see each outgoing request before HostInterceptor does. The host list
        // names the same dev, stg and ext hosts given to the HostProviderImpl instances below,
        // including the three listings-domain variants.
        return OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(
                WebSecurityInterceptor(
                    { Date() },
                    arrayOf(
                        "devapids.example",
                        "stgapids.example",
                        "extapids.example",
                        "devapiweb.example",
                        "stgapiweb.example",
                        "extapiweb.example",
                        "dev1.${domainProvider.listingsDomain}",
                        "stg1.${domainProvider.listingsDomain}",
                        "www.${domainProvider.listingsDomain}"
                    ),
                    applicationContext,
                    encryptedSharedPreferences
                )
            )
            .apply {
                // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable, as debug
                // builds normally do; otherwise the mask gives 0 and no logging interceptor is
                // added.
                if ((applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    // Because it sits after WebSecurityInterceptor in the chain, a logged request
                    // shows any change that interceptor made but none made by HostInterceptor.
                    addInterceptor(LoggingInterceptor().apply { level = LoggingInterceptor.Level.BODY })
                }
            }
            .build()
    }

    /**
     * The pattern has no time-zone field, so dates are written and read in the JVM default zone.
     * 'SS' is SimpleDateFormat's millisecond count, not a fraction: 5 ms is written ".05", 123 ms
     * as ".123", and parsing ".5" gives 5 ms.
     */
    @Provides
    @Singleton
    fun providesGson(): Gson {
        return GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS")
            .create()
    }

    /**
     * Wraps the shared Gson; the Retrofit providers below each create their own factory from that
     * same Gson, so both routes use one date format.
     */
    @Provides
    @Singleton
    fun providesGsonConverterFactory(gson: Gson): GsonConverterFactory {
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Singleton
    fun providesRegistrationAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): RegistrationAPI {
        return Retrofit.Builder()
            .client(
                sharedClient
                    .newBuilder()
                    .addInterceptor(
                        HostInterceptor(
                            HostProviderImpl(
                                "http://devapiweb.example",
                                "http://stgapiweb.example",
                                "https://extapiweb.example",
                                environmentProvider = environmentProvider
                            )
                        )
                    )
                    .build()
            )
            .baseUrl("https://extapiweb.example" + "/Registrations/" + apiKeyProvider.apiKey + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(RegistrationAPI::class.java)
    }

    /**
     * Same construction as RegistrationAPI apart from the /Mobile/ segment; the hosts are
     * per-provider copies, so editing one provider's hosts leaves the others unchanged.
     */
    @Provides
    @Singleton
    fun providesMobileAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): MobileAPI {
        return Retrofit.Builder()
            .client(
                sharedClient
                    .newBuilder()
                    .addInterceptor(
                        HostInterceptor(
                            HostProviderImpl(
                                "http://devapiweb.example",
                                "http://stgapiweb.example",
                                "https://extapiweb.example",
                                environmentProvider = environmentProvider
                            )
                        )
                    )
                    .build()
            )
            .baseUrl("https://extapiweb.example" + "/Mobile/" + apiKeyProvider.apiKey + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(MobileAPI::class.java)
    }

    /**
     * Same pattern, with the /Global/ segment.
     */
    @Provides
    @Singleton
    fun providesGlobalAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): GlobalAPI {
        return Retrofit.Builder()
            .client(
                sharedClient
                    .newBuilder()
                    .addInterceptor(
                        HostInterceptor(
                            HostProviderImpl(
                                "http://devapiweb.example",
                                "http://stgapiweb.example",
                                "https://extapiweb.example",
                                environmentProvider = environmentProvider
                            )
                        )
                    )
                    .build()
            )
            .baseUrl("https://extapiweb.example" + "/Global/" + apiKeyProvider.apiKey + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(GlobalAPI::class.java)
    }

    /**
     * Same pattern, with the /WebEquipmentMessage/ segment.
     */
    @Provides
    @Singleton
    fun providesWebEquipmentMessageAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): WebEquipmentMessageAPI {
        return Retrofit.Builder()
            .client(
                sharedClient
                    .newBuilder()
                    .addInterceptor(
                        HostInterceptor(
                            HostProviderImpl(
                                "http://devapiweb.example",
                                "http://stgapiweb.example",
                                "https://extapiweb.example",
                                environmentProvider = environmentProvider
                            )
                        )
                    )
                    .build()
            )
            .baseUrl("https://extapiweb.example" + "/WebEquipmentMessage/" + apiKeyProvider.apiKey + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(WebEquipmentMessageAPI::class.java)
    }

    /**
     * Same pattern, with the /DoubleClick/ segment.
     */
    @Provides
    @Singleton
    fun providesDoubleClickAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): DoubleClickAPI {
        return Retrofit.Builder()
            .client(
                sharedClient
                    .newBuilder()
                    .addInterceptor(
                        HostInterceptor(
                            HostProviderImpl(
                                "http://devapiweb.example",
                                "http://stgapiweb.example",
                                "https://extapiweb.example",
                                environmentProvider = environmentProvider
                            )
                        )
                    )
                    .build()
            )
            .baseUrl("https://extapiweb.example" + "/DoubleClick/" + apiKeyProvider.apiKey + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(DoubleClickAPI::class.java)
    }

    /**
     * Unlike the five apiweb services, this one uses the apids hosts for every environment and for
     * its base URL.
     */
    @Provides
    @Singleton
    fun providesInternalCRMAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        apiKeyProvider: APIKeyProvider
    ): InternalCRMAPI {
        return Retrofit.Builder()
            .client(
                sharedClient
                    .newBuilder()
                    .addInterceptor(
                        HostInterceptor(
                            HostProviderImpl(
                                "http://devapids.example",
                                "http://stgapids.example",
                                "https://extapids.example",
                                environmentProvider = environmentProvider
                            )
                        )
                    )
                    .build()
            )
            .baseUrl("https://extapids.example" + "/InternalCRM/" + apiKeyProvider.apiKey + "/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(InternalCRMAPI::class.java)
    }

    /**
     * All three hosts are https and built from listingsDomain, and the base URL carries a fixed
     * service path instead of an API key.
     */
    @Provides
    @Singleton
    fun providesListingsAPI(
        sharedClient: OkHttpClient,
        gson: Gson,
        environmentProvider: EnvironmentProvider,
        domainProvider: DomainProvider
    ): ListingsAPI {
        return Retrofit.Builder()
            .client(
                sharedClient
                    .newBuilder()
                    .addInterceptor(
                        HostInterceptor(
                            HostProviderImpl(
                                "https://dev1.${domainProvider.listingsDomain}",
                                "https://stg1.${domainProvider.listingsDomain}",
                                "https://www.${domainProvider.listingsDomain}",
                                environmentProvider
                            )
                        )
                    )
                    .build()
            )
            .baseUrl("https://www.${domainProvider.listingsDomain}/listingsservicesecure/listingsAPI_1_0.svc/rest/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ListingsAPI::class.java)
    }

}

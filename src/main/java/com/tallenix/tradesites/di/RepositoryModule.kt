/*
 * Binds each repository interface to its Impl class so callers can inject the interface. @Binds
 * methods have no body: Dagger routes requests for the return type to the parameter type, which
 * must itself be obtainable from the graph, for example through an @Inject constructor, or the
 * component fails to compile. @Singleton on each binding caches one instance per component under
 * the interface key.
 */
package com.tallenix.tradesites.di

import com.tallenix.tradesites.data.api.repository.DoubleClickRepository
import com.tallenix.tradesites.data.api.repository.DoubleClickRepositoryImpl
import com.tallenix.tradesites.data.api.repository.GlobalRepository
import com.tallenix.tradesites.data.api.repository.GlobalRepositoryImpl
import com.tallenix.tradesites.data.api.repository.InternalCRMRepository
import com.tallenix.tradesites.data.api.repository.InternalCRMRepositoryImpl
import com.tallenix.tradesites.data.api.repository.ListingsRepository
import com.tallenix.tradesites.data.api.repository.ListingsRepositoryImpl
import com.tallenix.tradesites.data.api.repository.RegistrationRepository
import com.tallenix.tradesites.data.api.repository.RegistrationRepositoryImpl
import com.tallenix.tradesites.data.api.repository.SharedRepository
import com.tallenix.tradesites.data.api.repository.SharedRepositoryImpl
import com.tallenix.tradesites.data.api.repository.TrackingRepository
import com.tallenix.tradesites.data.api.repository.TrackingRepositoryImpl
import com.tallenix.tradesites.data.api.repository.TradeSiteRepository
import com.tallenix.tradesites.data.api.repository.TradeSiteRepositoryImpl
import com.tallenix.tradesites.data.api.repository.UserRepository
import com.tallenix.tradesites.data.api.repository.UserRepositoryImpl
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepository
import com.tallenix.tradesites.data.api.repository.WebEquipmentMessageRepositoryImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class RepositoryModule {

    /**
     * Injecting UserRepositoryImpl directly, rather than UserRepository, bypasses this scoped
     * binding and may yield a separate instance unless the Impl class is scoped itself.
     */
    @Binds
    @Singleton
    abstract fun bindsUserRepository(userRepositoryImpl: UserRepositoryImpl): UserRepository

    @Binds
    @Singleton
    abstract fun bindsRegistrationRepository(registrationRepositoryImpl: RegistrationRepositoryImpl): RegistrationRepository

    @Binds
    @Singleton
    abstract fun bindsTrackingRepository(trackingRepositoryImpl: TrackingRepositoryImpl): TrackingRepository

    @Binds
    @Singleton
    abstract fun bindsSharedRepository(sharedRepositoryImpl: SharedRepositoryImpl): SharedRepository

    @Binds
    @Singleton
    abstract fun bindsTradeSiteRepository(tradeSiteRepositoryImpl: TradeSiteRepositoryImpl): TradeSiteRepository

    /**
     * The order of these methods has no effect; Dagger builds each Impl from its own constructor
     * dependencies.
     */
    @Binds
    @Singleton
    abstract fun bindsInternalCRMRepository(internalCRMRepositoryImpl: InternalCRMRepositoryImpl): InternalCRMRepository

    @Binds
    @Singleton
    abstract fun bindsWebEquipmentMessageRepository(webEquipmentMessageRepositoryImpl: WebEquipmentMessageRepositoryImpl): WebEquipmentMessageRepository

    @Binds
    @Singleton
    abstract fun bindsDoubleClickRepository(doubleClickRepositoryImpl: DoubleClickRepositoryImpl): DoubleClickRepository

    @Binds
    @Singleton
    abstract fun bindsGlobalRepository(globalRepositoryImpl: GlobalRepositoryImpl): GlobalRepository

    @Binds
    @Singleton
    abstract fun bindsListingsRepository(listingsRepositoryImpl: ListingsRepositoryImpl): ListingsRepository


}

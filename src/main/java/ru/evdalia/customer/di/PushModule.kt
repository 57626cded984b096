/*
 * Dagger module that binds PushTokenProvider to FlavorPushTokenProvider, so requests for the
 * interface receive that class.
 */
package ru.evdalia.customer.di

import dagger.Binds
import dagger.Module

import ru.evdalia.core.push.PushTokenProvider
import ru.evdalia.customer.push.FlavorPushTokenProvider

@Module
interface PushModule {
    @Binds
    fun bindPushTokenProvider(impl: FlavorPushTokenProvider): PushTokenProvider
}

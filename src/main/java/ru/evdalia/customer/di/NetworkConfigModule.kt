package ru.evdalia.customer.di

import dagger.Module
import dagger.Provides

import javax.inject.Named

import ru.evdalia.customer.BuildConfig

@Module
object NetworkConfigModule {

    /** System property that points the app at another backend, e.g. the stand-in on this machine. */
    const val BASE_URL_PROPERTY = "ru.evdalia.apiBaseUrl"

    /**
     * A set system property wins over the build-time URL; otherwise the build-time URL is used.
     */
    @Provides @Named("baseUrl")
    fun provideBaseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: BuildConfig.API_BASE_URL
}

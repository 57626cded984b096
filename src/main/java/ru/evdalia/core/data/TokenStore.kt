/*
 * Keeps login tokens, role and phone in a Preferences DataStore, exposing access and role as flows
 * that re-emit on every change and as one-shot suspend reads. Writes go through edit blocks, so
 * each update lands as one transaction, and clear removes every key in the store.
 */
package ru.evdalia.core.data

import android.content.Context

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

@Singleton
class TokenStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private object Keys {
        val ACCESS = stringPreferencesKey("access")
        val REFRESH = stringPreferencesKey("refresh")
        val ROLE = stringPreferencesKey("role")
        val PHONE = stringPreferencesKey("phone")
    }

    val accessFlow: Flow<String?> = context.dataStore.data.map { it[Keys.ACCESS] }
    val roleFlow: Flow<String?> = context.dataStore.data.map { it[Keys.ROLE] }
    /**
     * Logged in means an access token that is present and not blank, so an empty or whitespace
     * access string still counts as logged out.
     */
    val isLoggedInFlow: Flow<Boolean> = accessFlow.map { !it.isNullOrBlank() }

    suspend fun save(access: String, refresh: String, role: String, phone: String) {
        context.dataStore.edit {
            it[Keys.ACCESS] = access
            it[Keys.REFRESH] = refresh
            it[Keys.ROLE] = role
            it[Keys.PHONE] = phone
        }
    }

    /**
     * The stored refresh token is kept when null is passed; role and phone are never touched here.
     */
    suspend fun updateAccess(access: String, refresh: String? = null) {
        context.dataStore.edit {
            it[Keys.ACCESS] = access
            if (refresh != null) it[Keys.REFRESH] = refresh
        }
    }

    suspend fun clear() {
        context.dataStore.edit { it.clear() }
    }

    /**
     * first() reads the current snapshot once and then stops collecting.
     */
    suspend fun access(): String? = context.dataStore.data.first()[Keys.ACCESS]
    suspend fun refresh(): String? = context.dataStore.data.first()[Keys.REFRESH]

    // Synchronous accessors — they block the calling thread, so only call them off the main thread.
    fun accessBlocking(): String? = runBlocking { access() }
    fun refreshBlocking(): String? = runBlocking { refresh() }
}

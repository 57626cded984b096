package ru.evdalia.core.data

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** Одно хранилище сессии на процесс. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "session")

/*
 * Activity that sets CustomerApp, inside ProkatTheme, as its Compose content once the base class's
 * onCreate has injected it.
 */
package ru.evdalia.customer

import android.os.Bundle

import androidx.activity.compose.setContent

import ru.evdalia.core.designsystem.ProkatTheme
import ru.evdalia.customer.ui.CustomerApp

class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ProkatTheme { CustomerApp() } }
    }
}

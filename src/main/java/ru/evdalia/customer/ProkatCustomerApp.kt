/*
 * Application that creates the push notification channel at startup through the injected
 * PushNotifier.
 */
package ru.evdalia.customer

import javax.inject.Inject

import ru.evdalia.core.push.PushNotifier

class ProkatCustomerApp : Hilt_ProkatCustomerApp() {

    @Inject
    lateinit var pushNotifier: PushNotifier

    override fun onCreate() {
        super.onCreate()
        pushNotifier.createChannel()
    }
}

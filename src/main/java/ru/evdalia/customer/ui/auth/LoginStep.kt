/*
 * The two login steps: phone entry first, then code entry.
 */
package ru.evdalia.customer.ui.auth

enum class LoginStep { PHONE, CODE }

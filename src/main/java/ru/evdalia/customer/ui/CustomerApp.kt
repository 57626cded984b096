package ru.evdalia.customer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.List
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import ru.evdalia.core.designsystem.BrandColors
import ru.evdalia.customer.ui.auth.LoginScreen
import ru.evdalia.customer.ui.auth.SessionViewModel
import ru.evdalia.customer.ui.notifications.NotificationsScreen
import ru.evdalia.customer.ui.notifications.UnreadViewModel
import ru.evdalia.customer.ui.order.OrderCreateScreen
import ru.evdalia.customer.ui.order.OrderDetailScreen
import ru.evdalia.customer.ui.order.OrdersScreen
import ru.evdalia.customer.ui.profile.ProfileScreen

/**
 * List order is the bar's order. The first tab is also the NavHost start destination.
 */
private val TABS = listOf(
    Tab(Routes.CREATE, "Заказать", Icons.Outlined.Add),
    Tab(Routes.ORDERS, "Заказы", Icons.Outlined.List),
    Tab(Routes.NOTIFICATIONS, "Уведомления", Icons.Outlined.Notifications),
    Tab(Routes.PROFILE, "Профиль", Icons.Outlined.Person),
)

@Composable
fun CustomerApp(model: SessionViewModel = hiltViewModel()) {
    val isLoggedIn by model.isLoggedIn.collectAsStateWithLifecycle()
    val nav = rememberNavController()

    when (isLoggedIn) {
        // Null means the session is not yet known. Nothing is drawn, so the login screen doesn't
        // flash.
        null -> return
        false -> {
            // No callback is needed here: a successful login flips isLoggedIn and recomposes into
            // the app.
            LoginScreen(onSuccess = {})
            return
        }

        true -> Unit
    }

    val back = nav.currentBackStackEntryAsState().value
    val route = back?.destination
    // Obtained outside the NavHost, so it lives in the activity. NotificationsScreen asks the
    // activity for the same instance.
    val unreadVm: UnreadViewModel = hiltViewModel()
    val unread by unreadVm.unread.collectAsStateWithLifecycle()

    // Обновляем счётчик при каждой смене маршрута.
    LaunchedEffect(route?.route) { unreadVm.refresh() }
    Scaffold(
        bottomBar = {
            if (route?.route != Routes.ORDER_DETAIL) {
                NavigationBar(containerColor = BrandColors.Ink900) {
                    TABS.forEach { tab ->
                        val selected = route?.hierarchy?.any { it.route == tab.route } == true
                        NavigationBarItem(
                            selected = selected,
                            onClick = {
                                nav.navigate(tab.route) {
                                    // Popping to the start and saving state keeps tabs from piling
                                    // up. Each tab then returns to where the user left it.
                                    popUpTo(nav.graph.findStartDestination().id) { saveState = true }
                                    // A repeat tap on the current tab does not push another copy.
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            icon = {
                                if (tab.route == Routes.NOTIFICATIONS && unread > 0) {
                                    // The badge shows the exact count and appears only when the
                                    // count is above zero.
                                    BadgedBox(badge = { Badge { Text("$unread") } }) {
                                        Icon(tab.icon, contentDescription = null)
                                    }
                                } else {
                                    Icon(tab.icon, contentDescription = null)
                                }
                            },
                            label = {
                                Text(
                                    tab.label,
                                    style = MaterialTheme.typography.labelSmall,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    softWrap = false,
                                )
                            },
                            colors = NavigationBarItemDefaults.colors(
                                indicatorColor = BrandColors.Brand500,
                                selectedIconColor = BrandColors.Ink900,
                                selectedTextColor = BrandColors.Brand500,
                                unselectedIconColor = BrandColors.Ink400,
                                unselectedTextColor = BrandColors.Ink400,
                            ),
                        )
                    }
                }
            }
        },
    ) { padding ->
        NavHost(nav, startDestination = Routes.CREATE, modifier = Modifier.padding(padding)) {
            composable(Routes.CREATE) {
                OrderCreateScreen(
                    onCreated = { id -> nav.navigate(Routes.orderDetail(id)) },
                )
            }
            composable(Routes.ORDERS) {
                // An opened order is pushed above the current tab, so going back returns to that
                // tab.
                OrdersScreen(onOpenOrder = { id -> nav.navigate(Routes.orderDetail(id)) })
            }
            composable(Routes.NOTIFICATIONS, content = notificationsDestination)
            composable(Routes.PROFILE) { ProfileScreen(onLogout = { model.logout() }) }
            composable(Routes.ORDER_DETAIL) { entry ->
                OrderDetailScreen(
                    orderId = entry.arguments?.getString("orderId").orEmpty(),
                    onBack = { nav.popBackStack() },
                )
            }
        }
    }
}

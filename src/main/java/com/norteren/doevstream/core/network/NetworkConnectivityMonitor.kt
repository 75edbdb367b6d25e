/*
 * Tracks whether the device's default network reaches the internet and publishes the result as a
 * StateFlow. The value starts from a one-off query at construction, then a default-network
 * callback registered in init overwrites it.
 */
package com.norteren.doevstream.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NetworkConnectivityMonitor(context: Context) {

    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!

    /**
     * Declared after connectivityManager because its initializer queries it, so swapping the order
     * would read the field before it is set.
     */
    private val _isOnline = MutableStateFlow(isCurrentlyOnline())
    val isOnline: StateFlow<Boolean> = _isOnline.asStateFlow()

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                _isOnline.value = true
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                // Stricter than isCurrentlyOnline because the network must also be validated, so a
                // network with internet but no validation reports false.
                _isOnline.value = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }

            override fun onLost(network: Network) {
                // Re-queries instead of writing false, since another network may already be
                // active.
                _isOnline.value = isCurrentlyOnline()
            }
        })
    }

    private fun isCurrentlyOnline(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}

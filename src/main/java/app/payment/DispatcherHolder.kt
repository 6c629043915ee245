/*
 * Pairs an API client with the IO dispatcher that getOrderStatus runs its network fetch on.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import network.ApiClient

class DispatcherHolder(@JvmField val client: ApiClient, i: Int) {

    @JvmField
    val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
}

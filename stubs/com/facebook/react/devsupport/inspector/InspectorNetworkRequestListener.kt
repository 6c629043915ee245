// Stand-in for React Native's InspectorNetworkRequestListener: the callbacks of a network request.
package com.facebook.react.devsupport.inspector

interface InspectorNetworkRequestListener {
    fun onHeaders(status: Int, headers: Map<String, String>)
    fun onData(data: String)
    fun onError(message: String?)
    fun onCompletion()
}

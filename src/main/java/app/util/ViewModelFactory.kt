/*
 * Creates every view model through one supplied function, which receives the SavedStateHandle that
 * the base factory builds from the owner's saved-state registry.
 */
package app.util

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class ViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val factoryFunction: (SavedStateHandle) -> ViewModel,
) : AbstractSavedStateViewModelFactory(owner, null) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Both key and modelClass are ignored, and the function's result is cast to T without a
        // check.
        return factoryFunction(handle) as T
    }
}

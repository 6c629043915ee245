// Stand-ins for androidx.recyclerview's DiffUtil callback, AsyncListDiffer and its diff task (renamed into app.list).
package app.list

interface DiffItemCallback {
    fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean
    fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean
    fun getChangePayload(oldItem: Any, newItem: Any): Any?
}

class DiffTask(@JvmField val oldList: Any?, @JvmField val newList: Any?, @JvmField val differ: Any?)

class ListDiffer(@JvmField val config: Config) {
    class Config(@JvmField val diffCallback: Any?)
}

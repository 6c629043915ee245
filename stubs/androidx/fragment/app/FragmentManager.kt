// Stand-in for androidx.fragment's FragmentManager: the type only.
package androidx.fragment.app

open class FragmentManager

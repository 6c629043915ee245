// Stand-in for a library repository (renamed).
package repository

interface Repository {
    fun load(): Any?
}

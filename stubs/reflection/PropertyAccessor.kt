// Stand-in for a renamed library property accessor (reflection.PropertyAccessor): the type only.
package reflection

interface PropertyAccessor

// Stand-in for a renamed library module (factories.FactoryModule): the smallest body.
package factories

class FactoryModule(val id: Int)

// Stand-in for a renamed provided instance (providers.ProvidedInstance): the type only.
package providers

class ProvidedInstance

// Stand-in for a renamed library module (defaults.DefaultModule): the smallest body.
package defaults

class DefaultModule

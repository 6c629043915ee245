// Stand-in for a renamed library callback type (callbacks.ResultCallback): the type only.
package callbacks

interface ResultCallback

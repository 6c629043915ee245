// Stand-in for a renamed background executor (executor.ExecutorTarget): the type only.
package executor

class ExecutorTarget

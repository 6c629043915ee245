// Stand-in for a renamed executor factory interface (workers.ExecutorWorker): the type only.
package workers

interface ExecutorWorker

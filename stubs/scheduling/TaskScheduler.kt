// Stand-in for a coroutine dispatcher type (renamed).
package scheduling

interface TaskScheduler

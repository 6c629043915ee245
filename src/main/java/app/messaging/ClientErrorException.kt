package app.messaging

/** HTTP client error (4xx) carrying the response status code. */
class ClientErrorException(val code: Int) : Exception()

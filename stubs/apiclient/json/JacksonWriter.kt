// Stand-in for Google API client's Jackson JSON generator (renamed into apiclient.json).
package apiclient.json

abstract class JacksonWriter : com.fasterxml.jackson.core.k_2()

// Stand-in for Google API client's JsonString annotation (renamed into apiclient.annotations).
package apiclient.annotations

@Retention(AnnotationRetention.RUNTIME)
annotation class JsonStringField

package app.config

/**
 * Marks an API method whose request body is sent gzip-compressed.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class GzipEncoded

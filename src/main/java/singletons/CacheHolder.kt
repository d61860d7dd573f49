package singletons

import cache.ComponentCache

/** The process-wide page layout cache, made by the first page. */
object CacheHolder {
    var instance: ComponentCache? = null
}

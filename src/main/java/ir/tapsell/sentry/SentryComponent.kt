package ir.tapsell.sentry

import ad.bridge.ComponentInterface

import app.compat.MultiTypeWrapper
import app.collections.Checks
import app.collections.ReactTouchRouter
import http.HttpClientBuilder

class SentryComponent : ComponentInterface
{
    companion object
    {
        // Built lazily and cached in Checks.wrapper. The touch handler is also created once and
        // kept in ReactTouchRouter for reuse.
        val wrapperFactory : MultiTypeWrapper
            get() =
                Checks.wrapper
                    ?: MultiTypeWrapper(
                        ReactTouchRouter.touchHandler
                            ?: HttpClientBuilder(1).also()
                            {
                                ReactTouchRouter.touchHandler = it
                            },
                    ).also()
                    {
                        Checks.wrapper = it
                    }
    }
}

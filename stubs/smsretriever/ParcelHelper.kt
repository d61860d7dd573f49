// Stands in for the SMS Retriever API's parcel helper (play-services-auth-api-phone is not served): the
// class whose loading the remote call touches before it writes the callback.
package smsretriever

object ParcelHelper {
    @JvmField val marker: ClassLoader? = ParcelHelper::class.java.classLoader
}

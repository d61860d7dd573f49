// Stands in for the SMS Retriever API's service proxy (play-services-auth-api-phone is not served): the
// binder that remote calls go through.
package smsretriever

import android.os.IBinder

class SmsRetrieverService(@JvmField val remote: IBinder)

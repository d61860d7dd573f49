// Stands in for the SMS Retriever API's connected client (play-services-auth-api-phone is not served):
// it hands out the bound service.
package smsretriever

class SmsRetrieverClient(private val service: SmsRetrieverService) {
    fun getService(): Any = service
}

// Stands in for the SMS Retriever API's options (play-services-auth-api-phone is not served).
package smsretriever

class SmsApiOptions

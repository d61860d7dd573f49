/*
 * Reads and writes UserIdResponse as a JSON object whose only recognised key is userId, and skips
 * every other key when reading.
 */
package ir.tapsell.core.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserIdResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserIdResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("userId")

    private val userIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")

    override fun fromJson(reader: JsonReader): UserIdResponse {
        var userId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A userId given as JSON null is rejected here, and one that is absent is
                    // rejected after endObject. So both {} and {"userId":null} fail, while
                    // {"userId":"a","x":1} yields userId "a".
                    userId = userIdAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull(
                            "userId",
                            "userId",
                            reader
                        )
                    }
                }

                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (userId == null) {
            throw Util.missingProperty("userId", "userId", reader)
        }

        return UserIdResponse(userId = userId)
    }

    override fun toJson(writer: JsonWriter, value_: UserIdResponse?) {
        // Writing a null response throws, so callers that need JSON null must use nullSafe().
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("userId")
        userIdAdapter.toJson(writer, value_.userId)
        writer.endObject()
    }

    /**
     * 36 is exactly 21 + 14 + 1 characters, the length of the result.
     */
    override fun toString(): String = buildString(36) { append("GeneratedJsonAdapter(").append("UserIdResponse").append(')') }
}

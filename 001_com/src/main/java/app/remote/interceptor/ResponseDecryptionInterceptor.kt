/*
 * Post-processes responses from the remote API. A status outside 200–299 closes the response and
 * throws UnexpectedStatusCodeException. Otherwise the body is read once, passed through parseData,
 * and replaced by the resulting JSON string with the original content type. parseData checks the
 * envelope's code against the config's success code and extracts the data field. It calls the
 * config's decryptPayload only when that field is not already JSON. With no config, the response
 * passes through untouched.
 */
package app.remote.interceptor

import quataren.remote.RemoteConfig
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import remote.exception.InvalidJsonFormatException
import remote.exception.MissingDataException
import remote.exception.ResponseCodeException
import remote.exception.UnexpectedStatusCodeException
import java.io.IOException

/**
 * Decrypt the response which from remote
 */
class ResponseDecryptionInterceptor(private val config: RemoteConfig?) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (config == null) {
            return response
        }

        val path = request.url().encodedPath()
        if (!response.isSuccessful) {
            response.close()
            deliverUnexpectedStatusCodeError(response.code())
        }
        val responseBody = response.body() ?: return response

        // string() consumes the body stream, so the original body can't be reused; a new
        // ResponseBody is built below from the parsed text.
        var responseBodyString = responseBody.string()
        val host = request.url().host()
        val decryptedBodyString = parseData(
            config,
            responseBodyString
        )

        // Parse data all finish, finally build the final response
        return response.newBuilder()
            .body(
                ResponseBody.create(
                    responseBody.contentType(),
                    decryptedBodyString
                )
            )
            .build()
    }

    companion object {
        @Throws(UnexpectedStatusCodeException::class)
        private fun deliverUnexpectedStatusCodeError(code: Int) {
            throw UnexpectedStatusCodeException(code)
        }

        /**
         * Only a top-level object or array counts. A bare quoted string or a number parses but
         * returns false, and a syntax error is swallowed as false.
         */
        private fun isJsonValid(body: String): Boolean {
            try {
                val json = JSONTokener(body).nextValue()

                return json is JSONObject
                        || json is JSONArray
            } catch (ignore: JSONException) {
            }

            return false
        }

        /**
         * parse the data field if need
         *
         * @param body
         * @param successCode
         * @return data field string value if need, otherwise just itself (json payload)
         */
        @Throws(MissingDataException::class, ResponseCodeException::class)
        private fun parserDataBodyForNewApi(body: String, successCode: Int): String {
            try {
                val responseJsonObject = JSONObject(body)
                // optInt yields 0 when code is absent, so with a success code of 0 an envelope
                // without code still passes.
                val responseCode = responseJsonObject.optInt("code")
                if (responseCode != successCode) {
                    val errorMsg = responseJsonObject.optString("message")
                    // optString gives an empty string when message is absent, so the exception may
                    // carry an empty message.
                    throw ResponseCodeException(responseCode, errorMsg!!)
                }

                if (responseJsonObject.has("data")) {
                    // A nested object or array comes back as its JSON text, and a JSON null comes
                    // back as the text "null", which parseData maps to {}.
                    return responseJsonObject.optString("data")
                } else {    // If expected response code but response json data field is absent, then just throw data absent exception
                    throw MissingDataException()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // Any JSON error, such as a top-level array that JSONObject can't parse, makes the
                // whole body the payload unchanged.
                return body
            }
        }

        /**
         * The data protocol is:
         * {
         * "code": "xxxx",
         * "message": "OK",
         * "data": "io8y0o8087340o089o879870..."
         * }
         * (the key is `data`)
         *
         * @return plain json data string
         */
        @Throws(MissingDataException::class, InvalidJsonFormatException::class, ResponseCodeException::class)
        fun parseData(config: RemoteConfig?, content: String?): String {
            // Null or empty content yields an empty body instead of an exception.
            if (config == null || content == null || content.length == 0) {
                return ""
            }
            val decryptedBodyString: String // decrypted response.body().string()
            if (!isJsonValid(content)) {
                throw InvalidJsonFormatException()
            }

            // Parse data field if need
            val dataParsedResponseString = parserDataBodyForNewApi(content, config.successResponseCode)
            // For {"code":0,"data":{"a":1}} with success code 0, the data text {"a":1} is already
            // JSON and is kept; a plain string value goes to decryptPayload instead.
            decryptedBodyString = if (dataParsedResponseString == "null") {
                "{}"
            } else if (isJsonValid(dataParsedResponseString)) {
                dataParsedResponseString
            } else {
                config.decryptPayload(dataParsedResponseString)
            }

            // Also guards the decrypted output, so a decryptPayload result of "null" becomes {} as
            // well.
            return if (decryptedBodyString != "null") decryptedBodyString else "{}"
        }

    }

}

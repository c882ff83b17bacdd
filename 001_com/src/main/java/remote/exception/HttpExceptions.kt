package remote.exception

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * A failed config request, with the code and message handed to the caller. It is an IOException
 * so that OkHttp passes it on from the interceptors to the call's error.
 */
open class BaseHttpException(val code: Int, message: String?) : IOException(message)

/** No usable network; thrown before the request is sent. */
class NetworkUnavailableException : BaseHttpException(CODE_NETWORK_UNAVAILABLE, "网络不可用")

/** A non-2xx HTTP answer; the code is the HTTP status. */
class UnexpectedStatusCodeException(statusCode: Int) : BaseHttpException(statusCode, "HTTP $statusCode")

/** The protocol's "code" is not the success code; code and message are the server's. */
class ResponseCodeException(responseCode: Int, message: String) : BaseHttpException(responseCode, message)

/** A success answer without its "data" field. */
class MissingDataException : BaseHttpException(CODE_MISSING_DATA, "数据缺失")

/** A body that is not a JSON object or array. */
class InvalidJsonFormatException : BaseHttpException(CODE_INVALID_JSON, "数据格式错误")

const val CODE_NETWORK_UNAVAILABLE = -1
const val CODE_MISSING_DATA = -2
const val CODE_INVALID_JSON = -3
const val CODE_TIMEOUT = -4
const val CODE_CONNECT = -5
const val CODE_UNKNOWN = -100

fun parseBaseHttpException(e: BaseHttpException): Pair<Int, String?> = Pair(e.code, e.message)

/**
 * Other failures: timeouts and connection errors get their own codes, anything else CODE_UNKNOWN.
 */
fun parseUnknownException(e: Throwable): Pair<Int, String?> = when (e) {
    is BaseHttpException -> parseBaseHttpException(e)
    is SocketTimeoutException -> Pair(CODE_TIMEOUT, "网络超时")
    is ConnectException, is UnknownHostException -> Pair(CODE_CONNECT, "网络连接失败")
    else -> Pair(CODE_UNKNOWN, e.message)
}

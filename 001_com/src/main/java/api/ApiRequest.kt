/*
 * Sends signed, encrypted requests to the config center. buildBody adds app and SDK metadata to
 * the caller's JSON, encrypts it into a data field, adds a seconds timestamp and the appCode, then
 * signs the sorted fields. The two fetch functions post that body through QuataRenApiHolder and
 * report the outcome through optional callbacks.
 */
package api

import android.content.Context
import com.google.gson.JsonObject
import com.galdetix.quataren.ConfigureSDK
import app.encrypt.AesEncryptor
import quataren.remote.ErrorHandlingObserver
import io.reactivex.schedulers.Schedulers
import common.AppInfo
import utils.JsonHelper
import utils.Logger
import quataren.util.SignUtils

/**
 * 构造请求体
 * */
private fun buildBody(body: JsonObject?): JsonObject {
    val application = ConfigureSDK.application
    // A non-null body is changed in place, and the metadata fields overwrite any same-named keys
    // it already had.
    val data = body ?: JsonObject()
    val map = mutableMapOf<String, String>()
    val versionCode = AppInfo.getVersionCode(application)
    val appName = AppInfo.getAppName(application)
    data.addProperty("platform", "android")
    data.addProperty("appVersion", versionCode)
    data.addProperty("appName", appName)
    data.addProperty("appChannel", ConfigureSDK.options.appChannel)
    data.addProperty("sdkVersion", "1.0.2-TQ")
    val encodeDataJ = data.toString()
    // The JSON goes through JsonHelper.encodeJson before AES encryption, so the ciphertext is what
    // gets signed, not the plain JSON.
    val param = JsonHelper.encodeJson(encodeDataJ)
    val encryptString = AesEncryptor.encrypt(param)
    Logger.d("QuataRenRequest", "buildBody: data=$data")
    map["data"] = encryptString
    // Milliseconds are divided down to whole seconds, e.g. 12345 ms becomes "12".
    map["timestamp"] = (System.currentTimeMillis() / 1000).toString()
    map["appCode"] = ConfigureSDK.options.appCode
    val jsonRet = JsonObject()
    val signFromSort = StringBuilder()
    // keys are signed in sorted order
    for (key in map.keys.sorted()) {
        // Sorted order is appCode, data, timestamp, and each pair goes into both the outgoing JSON
        // and the sign string, e.g. appCode=A&data=X&timestamp=12&.
        jsonRet.addProperty(key, map[key])
        signFromSort.append(key).append("=").append(map[key]).append("&")
    }
    // The sign key is appended last as sign=<key> but never sent. The server must rebuild this
    // exact string: appCode=..&data=..&timestamp=..&sign=<key>.
    signFromSort.append("sign").append("=").append(ConfigureSDK.options.signKey)
    // Only the result of SignUtils.sign is sent, as a fourth field next to appCode, data and
    // timestamp.
    val sign = SignUtils.sign(signFromSort.toString())
    jsonRet.addProperty("sign", sign)
    Logger.d("QuataRenRequest", "buildBody: sign=$sign, body=$jsonRet")
    return jsonRet
}

internal fun apiFetchConfig(
    context: Context,
    data: JsonObject,
    succeed: ((data: JsonObject) -> Unit)?,
    failed: ((code: Int, msg: String) -> Unit)?
) {
    // buildBody runs on the calling thread, so encryption and signing finish before the IO
    // scheduler takes over.
    val body: JsonObject = buildBody(data)
    val api = QuataRenApiHolder.api(context)
    // Both callbacks are delivered on an IO thread, so a caller doing UI work must switch threads
    // itself.
    api.fetchConfig(body)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(object : ErrorHandlingObserver<JsonObject>() {
            override fun handleError(errCode: Int, errMsg: String?) {
                // A null error message is replaced by a fixed default text, so failed always gets
                // a non-null string.
                failed?.invoke(errCode, errMsg ?: "网络异常")
            }

            override fun onNext(json: JsonObject) {
                succeed?.invoke(json)
            }
        })
}
/**
 * Same flow as apiFetchConfig. Only the QuataRenApi endpoint differs.
 */
internal fun apiFetchAliToken(
    context: Context,
    data: JsonObject,
    succeed: ((data: JsonObject) -> Unit)?,
    failed: ((code: Int, msg: String) -> Unit)?
) {
    val body: JsonObject = buildBody(data)
    val api = QuataRenApiHolder.api(context)
    api.fetchAliToken(body)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(object : ErrorHandlingObserver<JsonObject>() {
            override fun handleError(errCode: Int, errMsg: String?) {
                failed?.invoke(errCode, errMsg ?: "网络异常")
            }

            override fun onNext(json: JsonObject) {
                succeed?.invoke(json)
            }
        })
}

package api

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The config server: both calls post the signed, encrypted body that buildBody makes, and get the
 * decrypted "data" object back.
 */
interface QuataRenApi {

    @POST("api/config/apollo")
    fun fetchConfig(@Body body: JsonObject): Observable<JsonObject>

    @POST("api/config/ali-token")
    fun fetchAliToken(@Body body: JsonObject): Observable<JsonObject>
}

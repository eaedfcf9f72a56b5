/*
 * The backend's HTTP API. Every reply is the envelope {"code":0,"msg":"","data":...}; req() makes
 * the request on io, unwraps data on success or fails with the server's msg, and delivers on the
 * main thread.
 */
package com.galmeto.base.service

import com.galmeto.base.bean.*
import com.galmeto.base.env.EnvironmentConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

class Resp<T>(val code: Int, val msg: String?, val data: T?)

/**
 * Carries the envelope's code and msg when a reply fails, so subscribers can tell a server refusal
 * apart from a network or parsing error by its type.
 */
class ApiException(val code: Int, message: String?) : Exception(message)

interface Api {
    // Takes a full address, so it works before any API host is known: Retrofit ignores the base
    // URL for an absolute @Url.
    @GET fun hostConfig(@Url url: String): Observable<Resp<HostConfig>>
    @GET("config/boot") fun bootImg(): Observable<Resp<BootImg>>
    // version is sent as a string here, while update sends an int.
    @GET("config/switch") fun switchs(@Query("uid") uid: Int, @Query("key") key: String, @Query("version") version: String): Observable<Resp<Switch>>
    @GET("config/maxpair") fun maxPair(@Query("uid") uid: Int): Observable<Resp<MaxPairModle>>
    @GET("config/recharge") fun recharge(@Query("uid") uid: Int): Observable<Resp<IsRechargeModel>>
    // When the server answers code 0 without data, req fails with ApiException code 0 instead of
    // emitting.
    @GET("config/update") fun update(@Query("version") version: Int): Observable<Resp<UpDataModel>>
    @GET("config/sign") fun sign(@Query("uid") uid: Int): Observable<Resp<SignList>>
    @GET("config/socket") fun socketType(): Observable<Resp<Int>>
    @GET("config/app") fun config(): Observable<Resp<ConfigModel>>
    @GET("config/active") fun active(@Query("uid") uid: Int): Observable<Resp<ActiveModel>>
    @GET("box/get") fun box(@Query("uid") uid: Int): Observable<Resp<WealthBoxBean>>
    // Resp<Any> calls tell the caller only success or failure, and req still needs non-null data
    // to count as success.
    @FormUrlEncoded @POST("box/lock") fun lockBox(@Field("uid") uid: Int, @Field("pwd") pwd: String, @Field("pwd2") pwd2: String): Observable<Resp<Any>>
    // coin is sent as a string, as in saveCoin.
    @FormUrlEncoded @POST("box/take") fun takeCoin(@Field("uid") uid: Int, @Field("coin") coin: String, @Field("pwd") pwd: String): Observable<Resp<Any>>
    @FormUrlEncoded @POST("box/save") fun saveCoin(@Field("uid") uid: Int, @Field("coin") coin: String): Observable<Resp<Any>>
    @FormUrlEncoded @POST("box/findpwd") fun findBoxPwd(@Field("uid") uid: Int, @Field("phone") phone: String, @Field("pwd") pwd: String, @Field("code") code: String, @Field("cid") cid: String): Observable<Resp<Any>>

    // Both sign-in calls reply with a LoginModel, the type UserInfoManager.updateLoginModel
    // stores.
    @FormUrlEncoded @POST("login/auto") fun autoLogin(@Field("uid") uid: Int): Observable<Resp<LoginModel>>
    @FormUrlEncoded @POST("login/login") fun login(@Field("phone") phone: String, @Field("pwd") pwd: String): Observable<Resp<LoginModel>>

    @FormUrlEncoded @POST("user/stat") fun stat(@Field("uid") uid: Int, @Field("type") type: String, @Field("tag") tag: String): Observable<Resp<Any>>
    @GET("user/questions") fun questions(@Query("uid") uid: String): Observable<Resp<QuestionBean>>
    @GET("user/info") fun userInfo(@Query("uid") uid: Int): Observable<Resp<UserInfo>>
    @FormUrlEncoded @POST("user/report") fun report(@Field("uid") uid: Int, @Field("ruid") ruid: Int, @Field("reason") reason: String, @Field("flag") flag: String): Observable<Resp<Any>>
    @FormUrlEncoded @POST("user/black") fun black(@Field("uid") uid: Int, @Field("tuid") tuid: Int, @Field("op") op: String): Observable<Resp<Any>>
    // tuid may be null; Retrofit leaves a null @Query parameter out of the URL.
    @GET("user/uinfo") fun uinfo(@Query("tuid") tuid: String?, @Query("uid") uid: Int): Observable<Resp<UinfoModelWrap>>
    // Retrofit likewise leaves a null @Field out of the form.
    @FormUrlEncoded @POST("user/follow") fun follow(@Field("uid") uid: Int, @Field("action") action: String, @Field("tuid") tuid: String?, @Field("extra") extra: String): Observable<Resp<FollowResponse>>
    @GET("user/organize") fun organizeType(@Query("uid") uid: Int): Observable<Resp<Int>>
    @FormUrlEncoded @POST("user/sms") fun sms(@Field("phone") phone: String, @Field("type") type: String): Observable<Resp<SmsModel>>
    // uid is whose page is shown and myuid is the viewer, whom myconcern depends on.
    @GET("user/home") fun home(@Query("uid") uid: Int, @Query("myuid") myUid: Int): Observable<Resp<UserHomePageModel>>

    @FormUrlEncoded @POST("room/check") fun roomCheck(@Field("uid") uid: Int, @Field("tuid") tuid: Int, @Field("type") type: Int): Observable<Resp<Any>>
    // pwd has a non-null type, so callers pass a value even for rooms without a password.
    @FormUrlEncoded @POST("room/enter") fun enterRoom(@Field("uid") uid: Int, @Field("roomid") roomId: Int, @Field("pwd") pwd: String): Observable<Resp<EnterRoomModel>>
    // uid and page go as strings here, while officials sends page as an Int.
    @GET("live/photos") fun goodPhotos(@Query("uid") uid: String, @Query("page") page: String): Observable<Resp<GoodPhotoBean>>
    @GET("live/first") fun firstPush(@Query("uid") uid: Int): Observable<Resp<LiveModel>>
    @GET("live/list") fun lives(@Query("uid") uid: Int): Observable<Resp<List<LiveModel>>>
    @FormUrlEncoded @POST("recommend/block") fun block(@Field("uid") uid: Int, @Field("tuid") tuid: Int, @Field("op") op: String): Observable<Resp<Any>>
    @FormUrlEncoded @POST("guild/invite") fun invite(@Field("uid") uid: Int, @Field("tuid") tuid: Int): Observable<Resp<InviteModel>>
    @GET("guild/family") fun family(@Query("uid") uid: Int): Observable<Resp<List<FamilyBean>>>
    @GET("official/list") fun officials(@Query("uid") uid: Int, @Query("page") page: Int): Observable<Resp<List<OfficialMsgBean>>>
    // The PKRankModel here wraps a second data level of its own.
    @GET("rank/pk") fun pkRank(@Query("type") type: String): Observable<Resp<PKRankModel>>
}

/**
 * base and cached are only read and written inside the synchronized api(), so one thread at a time
 * compares the host and rebuilds.
 */
private var base = ""
private lateinit var cached: Api

/** The API on EnvironmentConfig.API_HOST (before the host config arrives: the config server's root). */
@Synchronized
private fun api(): Api {
    // With API_HOST still empty, the config address is cut down to its host root with a trailing
    // slash, which Retrofit requires of a base URL; a missing or unparsable HOST_CONFIG gives an
    // empty host.
    val host = EnvironmentConfig.API_HOST.ifEmpty { HttpUrl.parse(EnvironmentConfig.HOST_CONFIG ?: "")?.resolve("/")?.toString() ?: "" }
    // Rebuilds only when the host changes, for example once updateCahceConfig sets API_HOST; until
    // then calls reuse the instance built on the config server's root.
    if (host != base) {
        cached = Retrofit.Builder().baseUrl(host)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(Api::class.java)
        base = host
    }
    return cached
}

/**
 * defer runs api() at subscription time, so a request built before the host config arrives still
 * uses the host current when it is subscribed, and so does a resubscription. Example: code 0 with
 * data emits that data; code 0 with null data fails with ApiException(0, msg); code 5 fails with
 * ApiException(5, msg) whatever data holds. The request runs on the io scheduler and results are
 * delivered on the Android main thread.
 */
fun <T> req(call: (Api) -> Observable<Resp<T>>): Observable<T> =
    Observable.defer { call(api()) }
        .map { it.data.takeIf { _ -> it.code == 0 } ?: throw ApiException(it.code, it.msg) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

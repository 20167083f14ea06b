/*
 * Builds one Retrofit client for the gifts backend, caches it and exposes the endpoints through
 * the Api interface. Callers go through rest(), which creates the client on first use and returns
 * the same instance afterwards. Each request passes the logging interceptor and then the token
 * interceptor. The token interceptor adds an Accept header and, when AuthManager reports a
 * session, a bearer token read at request time. Gson parses responses into Res wrappers around the
 * DTO types.
 */
package pro.prilenor.freegifts.data.base;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import pro.prilenor.freegifts.BuildConfig;
import pro.prilenor.freegifts.data.CategoryDto;
import pro.prilenor.freegifts.data.GiftDto;
import pro.prilenor.freegifts.data.auth.AuthDto;
import pro.prilenor.freegifts.data.auth.AuthManager;
import pro.prilenor.freegifts.data.auth.DeviceDto;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public class RestApi {

    /**
     * Holds the client after the first rest() call and stays null until then.
     */
    private static Api sApi;

    public static Api rest() {

        if (sApi == null)
            sApi = provideApi();

        return sApi;
    }

    private static Api provideApi() {
        // Runs for every request, so a token stored after the client is built still reaches later
        // calls.
        Interceptor tokenInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();

                Request.Builder rb = request.newBuilder()
                        .addHeader("Accept", "application/vnd.appcent.api+json");

                // Without a session the request goes out with only the Accept header.
                if (AuthManager.isAuth())
                    rb.addHeader("Authorization", "Bearer " + AuthManager.getToken());

                return chain.proceed(rb.build());
            }
        };

        // Request and response bodies carry credentials and tokens, so they are only logged in debug builds
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        if (BuildConfig.DEBUG) {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        // Interceptors run in the order they are added, so the logger sees each request before the
        // Accept and Authorization headers are attached.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(tokenInterceptor)
                .build();

        // Retrofit requires the base URL to end with a slash, and relative paths such as "token"
        // resolve against it.
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.HOST)
                .client(client)
                .addConverterFactory(buildGsonConverter())
                .build()
                .create(Api.class);
    }

    private static GsonConverterFactory buildGsonConverter() {
        return GsonConverterFactory.create(new GsonBuilder().create());
    }

    public interface Api {
        @POST("token")
        Call<Res<AuthDto>> auth(
                @Body HashMap<String, Object> data
        );

        @GET("category")
        Call<Res<List<CategoryDto>>> categories();

        /**
         * limit and offset page the list: limit 20 with offset 40 requests the third page of
         * twenty.
         */
        @GET("offer")
        Call<Res<List<GiftDto>>> offer(
                @Query("limit") int limit,
                @Query("offset") int offset
        );

        /**
         * Uses the same endpoint as offer, but selects by the id query instead of paging, and a
         * null id leaves that parameter out.
         */
        @GET("offer")
        Call<Res<List<GiftDto>>> offerById(
                @Query("id") Long id
        );

        @GET("offer_history")
        Call<Res<List<GiftDto>>> history(
                @Query("limit") int limit,
                @Query("offset") int offset
        );

        @PUT("device")
        Call<Res<DeviceDto>> device(
                @Body HashMap<String, Object> data
        );

        @PUT("device_category")
        Call<Res<Object>> setCategories(
                @Body HashMap<String, Object> data
        );

        @PUT("device_offer")
        Call<Res<Object>> apply(
                @Body HashMap<String, Object> data
        );

        @POST("notice_install")
        Call<Res<Object>> myapps(
                @Body HashMap<String, Object> data
        );
    }
}

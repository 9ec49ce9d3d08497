package com.talvania.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit client on Constant.API. Every request carries who calls: the stored
 * access token, user id and company id, and the device type, under the header names APIInterface
 * uses for its per-call headers. A header a method already passes is left as it is.
 */
public class ApiInterfaceClass {

    private static APIInterface apiInterface;
    private static String apiBaseUrl;
    /**
     * The headers are read from the preferences of the latest caller's application, so a cached
     * client never reads a stale one.
     */
    private static Context appContext;

    public static synchronized APIInterface callApiInterface(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (apiInterface == null || !Constant.API.equals(apiBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new CallerHeaders())
                    .build();
            // Callbacks run on the main thread, as Retrofit does by itself only when it detects
            // the Android VM. No validateEagerly: resetPassword, a @GET method, declares @Body and
            // must fail only if called.
            Executor onMainThread = new Executor() {
                @Override
                public void execute(Runnable command) {
                    new Handler(Looper.getMainLooper()).post(command);
                }
            };
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.API)
                    .client(client)
                    .callbackExecutor(onMainThread)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiInterface = retrofit.create(APIInterface.class);
            apiBaseUrl = Constant.API;
        }
        return apiInterface;
    }

    private static class CallerHeaders implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Context context = appContext;
            AppSharePrefs prefs = AppSharePrefs.getInstance();
            Request.Builder builder = chain.request().newBuilder();
            addIfMissing(chain.request(), builder, "device_type", Constant.ANDROID_DEVICE_TYPE);
            if (context != null) {
                addIfMissing(chain.request(), builder, "x-access-token",
                        prefs.readStringInSPrefs(context, Constant.PREFS_KEY_ACCESS_TOKEN));
                addIfMissing(chain.request(), builder, "user_id",
                        prefs.readStringInSPrefs(context, Constant.PREFS_KEY_USER_ID));
                addIfMissing(chain.request(), builder, "company_id",
                        prefs.readStringInSPrefs(context, Constant.PREFS_KEY_COMPANY_ID));
            }
            return chain.proceed(builder.build());
        }

        private static void addIfMissing(Request request, Request.Builder builder, String name, String value) {
            if (request.header(name) == null && !TextUtils.isEmpty(value)) {
                builder.header(name, value);
            }
        }
    }
}

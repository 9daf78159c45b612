/*
 * Builds the Retrofit client that the API calls go through. Each getRetrofitInstance call creates
 * a new OkHttp client with one-minute timeouts and a logging interceptor. A second interceptor
 * acts after every response: it stores the token from the Authorization header and posts a toast
 * for any status other than 200. Converters turn replies into plain text where a String is asked
 * for, and into objects through lenient Gson otherwise. Callbacks are delivered on the main
 * thread.
 */
package com.pellezo.power.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pellezo.power.app.ApiConstants;
import com.pellezo.power.app.MyApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    /**
     * Replaced with a new builder on every getRetrofitInstance call, so no two returned Retrofit
     * instances share a client.
     */
    private OkHttpClient.Builder httpClientBuilder = null;
    public Retrofit getRetrofitInstance() {

        //http call
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("-=-=-=-=-", "Response: " + message);

            }
        });
        // set your desired log level
        // Full logging only in debuggable builds, none in release builds.
        Context appContext = MyApplication.context;
        // If the application context is not yet set, debuggable is false and logging is switched
        // off.
        boolean debuggable = appContext != null
                && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //end http call

        //http client
        httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(logging)
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    // The request goes out unchanged. Only the response is inspected, and this
                    // interceptor never retries.
                    Response response = chain.proceed(original);

                    //save header access token in sharedpreference
                    try {
                        // The second space-separated word is kept: a header "Bearer abc" stores
                        // "abc". A missing header makes get return null and a value without a
                        // space leaves no index 1. Both throw, the catch below logs it, and the
                        // token that was saved before stays in place.
                        String[] authorization = response.headers().get("Authorization").split(" ");
                        String accessToken = authorization[1];
                        // The token goes under "token" in the employee preference store that
                        // MyApplication provides. apply writes it to disk asynchronously.
                        SharedPreferences employeePreference = MyApplication.getInstance().getAppPreference().getEmployeePreference();
                        SharedPreferences.Editor edit = employeePreference.edit();
                        edit.putString("token", accessToken);
                        edit.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    //url code handling
                    //401 - unauthorized error, 500 - internal server error
                    if (response.code() == 401) {
                        try {
                            Context context = MyApplication.context;
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "Your session has timed out - Kindly login again", Toast.LENGTH_SHORT).show();

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if(response.code() == 500){
                        try {
                            Context context = MyApplication.context;
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(response.code() != 200){
                        try {
                            Context context = MyApplication.context;
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The response goes back as it is, so callers still see the error status after
                    // the toast.
                    return response;
                })
                .cache(null);
        //end http client

        Gson gson = new GsonBuilder()

                .setLenient()
                .create();

        return new Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClientBuilder.build())
                // Callbacks run on the main thread, where the screens update their views from them
                // (Retrofit only picks that itself when it detects the Dalvik VM).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

    }

}

/*
 * Holds one lazily built endpoint for the directions service and offers createEndpoint for
 * building others. Any endpoint built here hands back raw string bodies and delivers every
 * callback through a main-thread handler. Only the directions endpoint is cached; each
 * createEndpoint call builds a new Retrofit instance.
 */
package com.evnelor.utils;

import android.os.Handler;
import android.os.Looper;

import com.evnelor.R;
import com.evnelor.app.AppController;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Client for the directions service, whose base URL is the string setting directions_base_url.
 */
public class RestClient {

    /**
     * Built on the first getInstance call and then reused; the method is synchronized so threads
     * racing at first use share one client.
     */
    private static RestClient instance;
    private final ApiEndpoint sewaApiEndpoint;

    private RestClient() {
        // Reads the URL through AppController's instance, so the application object must exist
        // before the first getInstance.
        sewaApiEndpoint = createEndpoint(AppController.getInstance().getString(R.string.directions_base_url));
    }

    public static synchronized RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    public ApiEndpoint getSewaApiEndpoint() {
        return sewaApiEndpoint;
    }

    /**
     * Responses come back as plain strings, and callbacks run on the main thread.
     */
    public static ApiEndpoint createEndpoint(String baseUrl) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Posting each callback to the main looper lets callbacks touch views
                        // directly.
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(ApiEndpoint.class);
    }
}

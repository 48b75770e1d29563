package com.evnelor.app;

import android.app.Application;

import com.evnelor.R;
import com.evnelor.utils.ApiEndpoint;
import com.evnelor.utils.RestClient;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The Application: initialises Fresco for SimpleDraweeView and holds the clinic API client, whose
 * base URL is the string setting base_url.
 */
public class AppController extends Application {

    private static AppController mInstance;
    private ApiEndpoint sewaApiEndpoint;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Fresco.initialize(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public ApiEndpoint getSewaApiEndpoint() {
        if (sewaApiEndpoint == null) {
            sewaApiEndpoint = RestClient.createEndpoint(getString(R.string.base_url));
        }
        return sewaApiEndpoint;
    }
}

package com.evnelor.app;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric picks this up for the manifest's AppController: Fresco's native loader has no
 * library directory on the JVM, so it runs in test mode.
 */
public class TestAppController extends AppController {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

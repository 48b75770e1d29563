/*
 * Marks the app's Glide module and stops Glide from reading modules declared in the Android
 * manifest.
 */
package com.evnelor.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}

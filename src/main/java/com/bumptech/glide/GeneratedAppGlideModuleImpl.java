/*
 * Forwards Glide's app-module hooks to one SkyGlideConfig created up front. Its options, component
 * registrations and manifest-parsing answer apply, no modules are excluded, and
 * GeneratedRequestManagerFactory makes the request managers.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

import app.norvaria.skybase.widget.SkyGlideConfig;

/**
 * What Glide's annotation processor writes for the app's @GlideModule (SkyGlideConfig): Glide finds this class by
 * name, applies the module's options, and builds its request managers as GlideRequests (GlideHelper casts to it).
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SkyGlideConfig appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        // The context argument is not used; the module is built once per instance.
        appGlideModule = new SkyGlideConfig();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set keeps every discovered module.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Returns a new factory on each call; it builds GlideRequests in place of plain
        // RequestManagers.
        return new GeneratedRequestManagerFactory();
    }
}

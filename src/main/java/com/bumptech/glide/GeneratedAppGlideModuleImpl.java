/*
 * Glide looks up this class by its fixed name to get the app's configuration. It forwards option
 * setup, component registration and the manifest-parsing flag to one wrapped module, created in
 * the constructor. It excludes no modules and supplies its own request manager factory.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.screeb.sdk.repository.picture.ScreebGlideModule;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import imaging.GlideRequestManagerFactory;

@SuppressWarnings("deprecation")
public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
@NonNull
	public final ScreebGlideModule screebGlideModule;

	public GeneratedAppGlideModuleImpl(Context context) { screebGlideModule = new ScreebGlideModule();

    // Guarded, so the debug line is written only when the Glide tag is loggable at DEBUG level.
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d(
          "Glide",
          "Discovered AppGlideModule from annotation: app.screeb.sdk.repository.picture.ScreebGlideModule");
    }
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    screebGlideModule.applyOptions(context, builder);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    screebGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return screebGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // Because the set is empty, no manifest-declared modules are excluded.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  public RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Each call returns a new factory instance.
    return new GlideRequestManagerFactory();
  }
}

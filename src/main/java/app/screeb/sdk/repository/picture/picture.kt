/*
 * Marks the app-level Glide module that Glide's annotation processing looks for.
 */
package app.screeb.sdk.repository.picture

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class ScreebGlideModule : AppGlideModule()

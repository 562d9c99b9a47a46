/*
 * Wraps an Android Context as the database handle that Network and Mapper receive.
 */
package app.screeb.sdk.repository.database

import android.content.Context

class ScreebDatabase(val context: Context)

/*
 * Gives Glide the factory it uses to create a RequestManager.
 */
package imaging

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.RequestManagerRetriever
import com.bumptech.glide.manager.RequestManagerTreeNode

class GlideRequestManagerFactory : RequestManagerRetriever.RequestManagerFactory {
    /**
     * Builds a plain RequestManager from the Glide instance, lifecycle, tree node and context that
     * Glide passes in, adding nothing else.
     */
    override fun build(glide: Glide, lifecycle: Lifecycle, requestManagerTreeNode: RequestManagerTreeNode, context: Context) =
        RequestManager(glide, lifecycle, requestManagerTreeNode, context)
}

package di

import app.documents.storage.DocumentStorage
import com.galroro.sdk.renvenix.provider.DecryptImagesProvider

/**
 * Hands DecryptImagesProvider the storage, logger and encrypted storage it reads files with. The
 * instance is the one the newest app DocumentStorage set up.
 */
interface RenveNixComponent {
    fun inject(provider: DecryptImagesProvider)

    companion object {
        fun instance(): RenveNixComponent = DocumentStorage.dependencyInjector
    }
}

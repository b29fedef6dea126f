package threads

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread factory of the backup pool in BackupManager: threads are named "<name>-<n>".
 */
class BackupThreadFactory(private val name: String) : ThreadFactory {

    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread {
        return Thread(runnable, "$name-${count.incrementAndGet()}")
    }
}

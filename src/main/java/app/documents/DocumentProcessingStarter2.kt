package app.documents

/**
 * Starts the document processing of the capture SDK: at once (start) or as a job that waits for a
 * network connection (scheduleJob). DocumentProcessingStarter implements it.
 */
interface DocumentProcessingStarter2 {
    fun scheduleJob()

    fun start()
}

package app.document2

/**
 * The two ids are fixed once built; imageName and pageNumber may be changed later.
 */
class DocumentImage(val documentId: Long,
                     val imageId: Long,
                     var imageName: String,
                     var pageNumber: Int)

package app.document2

/**
 * The two ids are fixed once built; imageName and pageNumber may be changed later.
 */
class DocumentImage(val documentId: Long,
                     val imageId: Long,
                     var imageName: String,
                     var pageNumber: Int) {
    /** The stored rotation of the image: the same value as pageNumber (the dbo's rotation column). */
    var rotation: Int
        get() = pageNumber
        set(value) { pageNumber = value }
}

/*
 * Converts lists between value objects and DBOs element by element, delegating each item to the
 * single-item convertToDbo and convertFromDbo from DboConverter.
 */
package app.data.mapper

abstract class AbstractDboConverter<V, DBO> : DboConverter<V, DBO> {

    fun convertToDbo(voList: List<V>): List<DBO> {
        val iterator = voList.iterator()
        // Fills the list by index while pulling from the iterator, keeping input order.
        return List(voList.size) {
            val vo = iterator.next()
            convertToDbo(vo)
        }
    }

    fun convertToDboList(voCollection: Collection<V>?): List<DBO>? {
        if(voCollection == null) {
            return null
        }
        val returnList = ArrayList<DBO>(voCollection.size)
        val iterator = voCollection.iterator()
        while (iterator.hasNext()) {
            val prefObj = iterator.next()
            val lItem = convertToDbo(prefObj)
            returnList.add(lItem)
        }
        return returnList
    }

    fun convertFromDbo(dboList: List<DBO?>): List<V> {
        val newList = ArrayList<V>(dboList.size)
        // Items converting to null are dropped, so the result may be shorter than the input.
        dboList.forEach { convertFromDbo(it)?.let { item -> newList.add(item) } }
        return newList
    }

    fun convertFromDboList(dboCollection: Collection<DBO?>?): List<V> {

        if(dboCollection == null) {
            // A null collection yields an empty list, whereas convertToDboList returns null for
            // null.
            return emptyList()
        }
        else {
            val returnList = ArrayList<V>(dboCollection.size)
            val iterator = dboCollection.iterator()
            while (iterator.hasNext()) {
                val prefObj = iterator.next()
                val lItem = convertFromDbo(prefObj)
                lItem?.let { returnList.add(it) }
            }
            return returnList
        }
    }

}

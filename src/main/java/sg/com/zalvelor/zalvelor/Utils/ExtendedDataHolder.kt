/*
 * Process-wide map of arbitrary objects under string keys, reachable only through the shared
 * instance because the constructor is private. A key stored with null still counts for hasExtra,
 * though getExtra returns null just as for an absent key.
 */
package sg.com.zalvelor.zalvelor.Utils

class ExtendedDataHolder private constructor() {

    private val extras: MutableMap<String, Any?>

    init {
        extras = HashMap()
    }

    fun putExtra(name: String, `object`: Any?) {
        extras.put(name, `object`)
    }

    fun getExtra(name: String?): Any? {
        return extras[name]
    }

    fun hasExtra(name: String?): Boolean {
        return extras.containsKey(name)
    }

    fun clear() {
        extras.clear()
    }

    companion object {
        val instance = ExtendedDataHolder()
    }
}

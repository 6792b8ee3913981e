/*
 * Supplies the reflective type Gson needs to read a JSON object into a map that keeps member
 * order.
 */
package app.net.json.model

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * A JSON object as its members, in order.
 */
object ObjectModel {
    @JvmStatic
    fun type(): Type = object : TypeToken<LinkedHashMap<String, Any?>>() {}.type
}

/*
 * Builds value adapters over a TokenReader's Gson JsonReader. The options set leniency on that
 * reader, and the returned adapter parses the next value with the context's Gson each time it is
 * called.
 */
package app.net.json.parse

import app.net.json.ParseContext
import app.net.json.adapter.ValueAdapter
import app.net.json.parse.stream.TokenReader
import java.lang.reflect.Type

class AdapterOptions(val lenient: Boolean) {
    companion object {
        @JvmField
        val DEFAULT = AdapterOptions(false)
    }
}

object AdapterFactory {
    /**
     * An adapter that reads the value at the reader: into type when isObject, else as the single value it is.
     */
    @JvmStatic
    fun create(reader: TokenReader, context: ParseContext, type: Type, options: AdapterOptions, isObject: Boolean): ValueAdapter {
        // Leniency is set on the reader itself, so it stays in effect for every later read of that
        // reader, not only this adapter's.
        reader.json.isLenient = options.lenient
        // When isObject is false, type is ignored and Gson reads into Object, which yields maps,
        // lists, strings, doubles, booleans or null.
        val target = if (isObject) type else Any::class.java
        return ValueAdapter { context.gson.fromJson<Any?>(reader.json, target) }
    }
}

/*
 * A single-method reader that yields one parsed value per call.
 */
package app.net.json.adapter

fun interface ValueAdapter {
    /**
     * Reads the next value.
     */
    fun read(): Any?
}

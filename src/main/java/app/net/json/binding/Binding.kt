/*
 * Pairs a parse context with the adapter that reads values through it.
 */
package app.net.json.binding

import app.net.json.ParseContext
import app.net.json.adapter.ValueAdapter

class Binding {
    class Entry(val context: ParseContext, val adapter: ValueAdapter)
}

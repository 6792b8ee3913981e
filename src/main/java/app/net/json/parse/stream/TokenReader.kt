/*
 * Wraps a Gson JsonReader and reports its next token as a local enum.
 */
package app.net.json.parse.stream

import com.google.gson.stream.JsonReader
import java.io.Reader

/**
 * Reads the tokens of a JSON text.
 */
class TokenReader(reader: Reader) {
    /**
     * The names must match Gson's JsonToken, because peek() converts by name and valueOf throws on
     * any mismatch.
     */
    enum class Token { BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT }

    val json = JsonReader(reader)

    fun peek(): Token = Token.valueOf(json.peek().name)
}

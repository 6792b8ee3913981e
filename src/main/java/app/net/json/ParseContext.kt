package app.net.json

import com.google.gson.Gson

/**
 * What a parse shares: the Gson that reads the values.
 */
class ParseContext(val gson: Gson = Gson())

/*
 * Builds a binding entry for an object-typed value by peeking whether the next token begins an
 * object, having AdapterFactory create a value adapter with default options and that flag, and
 * pairing the adapter with the context.
 */
package app.net.json.parse;

import java.io.IOException;

public class ObjectParser {
    public static app.net.json.binding.Binding.Entry parse(
            app.net.json.parse.stream.TokenReader reader, app.net.json.ParseContext context) throws IOException
    {
        // True when the reader is positioned at the start of an object
        boolean isObject = reader.peek() == app.net.json.parse.stream.TokenReader.Token.BEGIN_OBJECT;
        app.net.json.adapter.ValueAdapter adapter =
                AdapterFactory.create(
                        reader,
                        context,
                        app.net.json.model.ObjectModel.type(),
                        AdapterOptions.DEFAULT,
                        isObject);
        // The entry receives the same context the adapter was created with.
        return new app.net.json.binding.Binding.Entry(context, adapter);
    }
}

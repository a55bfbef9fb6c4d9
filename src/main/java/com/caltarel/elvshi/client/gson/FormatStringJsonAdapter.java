/*
 * Gson adapter for String fields that turns server text into display text. write passes a value
 * through unchanged.
 */
package com.caltarel.elvshi.client.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads free text from the server for display: escaped line breaks ("\\r\\n", "\\n") and
 * &lt;br&gt; tags become real line breaks. Numbers and booleans are read as their text.
 */
public class FormatStringJsonAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        String text = in.peek() == JsonToken.BOOLEAN ? String.valueOf(in.nextBoolean()) : in.nextString();
        // The two-character escape for \r\n is replaced first. Otherwise replacing \n first would
        // leave a literal backslash-r in front of each line break.
        return text.replace("\\r\\n", "\n")
                .replace("\\n", "\n")
                .replaceAll("(?i)<br\\s*/?>", "\n");
    }
}

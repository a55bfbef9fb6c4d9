/*
 * Turns the Results text of a server answer into typed objects with a plain Gson.
 */
package com.caltarel.elvshi.client.pojo.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer: Status 0 is success. Results is the JSON text of the data (or the value
 * itself when that is a plain string or number); an array and a single object both read as a list.
 */
public class AppResponse {

    private static final Gson GSON = new Gson();

    public int Status;
    public String Message;
    public String Results;

    public <T> List<T> resultsToList(Class<T> cls) {
        List<T> list = new ArrayList<>();
        // A null or empty Results gives an empty list.
        if (Results == null || Results.isEmpty()) {
            return list;
        }
        JsonElement results = JsonParser.parseString(Results);
        if (results.isJsonArray()) {
            for (JsonElement item : results.getAsJsonArray()) {
                list.add(GSON.fromJson(item, cls));
            }
        } else if (results.isJsonObject()) {
            list.add(GSON.fromJson(results, cls));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] resultsToArray(Class<T> cls) {
        List<T> list = resultsToList(cls);
        // The array is created with cls as its component type, so it is a real array of that type
        // and not Object[].
        return list.toArray((T[]) Array.newInstance(cls, list.size()));
    }

    public <T> T resultsToObject(Class<T> cls) {
        List<T> list = resultsToList(cls);
        // With a JSON array, only its first element is returned; with no elements, null.
        return list.isEmpty() ? null : list.get(0);
    }
}

/*
 * Works only on strings, never on the file system; getExtension goes through getFileName.
 */
package util;

/**
 * Names taken from file paths and URLs.
 */
public class FileUrls {

    /**
     * The last path segment: "http://host/up/a.pdf?v=1" gives "a.pdf"; null gives "".
     */
    public static String getFileName(String pathOrUrl) {
        if (pathOrUrl == null) {
            return "";
        }
        String name = pathOrUrl;
        // The query is cut first because it may itself contain slashes.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // Both separators count: "C:\d\b.txt" gives "b.txt". With no separator, -1 + 1 = 0 keeps
        // the whole string.
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(slash + 1);
    }

    /**
     * The extension without the dot: "a.PDF" gives "PDF"; no extension gives "".
     */
    public static String getExtension(String name) {
        // Dots in directory names do not count: "/a.b/c" gives "".
        String fileName = getFileName(name);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}

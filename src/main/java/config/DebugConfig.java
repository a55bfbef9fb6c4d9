/*
 * Boolean.getBoolean makes this true only when the system property "app.debug" equals "true",
 * ignoring case.
 */
package config;

/**
 * When enabled, request parameters are written to the log.
 */
public class DebugConfig {

    public static boolean enabled = Boolean.getBoolean("app.debug");
}

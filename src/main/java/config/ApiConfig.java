/*
 * BASE_URL is a mutable static that takes its default from the system property when the class
 * loads; setting the property after that has no effect, so assign BASE_URL directly instead.
 */
package config;

/**
 * Where the backend is. API paths ("Case/GetCaseList") and static files ("payimg/zfb.jpg") are
 * appended to BASE_URL, so it ends with "/". It points at the backend on this machine; the system
 * property "api.base_url", or an assignment, moves it.
 */
public class ApiConfig {

    public static String BASE_URL = System.getProperty("api.base_url", "http://127.0.0.1:18080/");
}

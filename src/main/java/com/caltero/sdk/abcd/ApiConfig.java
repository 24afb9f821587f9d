/*
 * Every endpoint is a fixed path appended to one base. The static block sets the default, and
 * setBaseUrl recomputes them all, so an override must happen before requests start. Paths are
 * appended directly, so the base must end with a slash: a base ending in api/ gives api/sdk/init.
 */
package com.caltero.sdk.abcd;

/** The server's addresses, all under one base. */
public class ApiConfig {
    public static String baseUrl;
    public static String initUrl;
    /** account login */
    public static String apiUrl;
    public static String tokenLoginUrl;
    public static String registerUrl;
    public static String roleUrl;
    public static String eventUrl;
    public static String payUrl;
    public static String forgetPwdUrl;

    static {
        setBaseUrl("https://sdk.platform.example/api/");
    }

    public static void setBaseUrl(String base) {
        baseUrl = base;
        initUrl = base + "sdk/init";
        apiUrl = base + "user/login";
        tokenLoginUrl = base + "user/tokenLogin";
        registerUrl = base + "user/register";
        roleUrl = base + "role/submit";
        eventUrl = base + "event/push";
        payUrl = base + "pay/order";
        forgetPwdUrl = base + "app/view/forgetPwd";
    }
}

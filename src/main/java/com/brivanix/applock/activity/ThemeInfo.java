package com.brivanix.applock.activity;

/**
 * One entry of a theme list: the server's fields, or a built-in theme with its drawable.
 */
public class ThemeInfo {
    int themeId;
    String version;
    String baseUrl;
    String zipUrl;
    String iconUrl;
    String thumbnail;
    String bgImagePath;
    int drawableRes;
}

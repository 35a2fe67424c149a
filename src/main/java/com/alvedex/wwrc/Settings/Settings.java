/*
 * Holds one settings row: a display name and a drawable resource id.
 */
package com.alvedex.wwrc.Settings;

@SuppressWarnings("ALL")
public class Settings {
    public String name;
    public int image;
}

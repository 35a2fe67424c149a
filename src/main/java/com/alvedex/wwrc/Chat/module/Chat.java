/*
 * Data holder with two int image fields and three package-private strings.
 */
package com.alvedex.wwrc.Chat.module;

public class Chat {

    int img, imgCountry;
    String name, desc, date;
}

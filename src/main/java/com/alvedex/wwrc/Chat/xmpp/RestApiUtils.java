/*
 * Declares an empty class with no members or behaviour.
 */
package com.alvedex.wwrc.Chat.xmpp;

public class RestApiUtils {
}

/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.alvedex.wwrc.News;

public class NewsDetailsViewHolder {
}

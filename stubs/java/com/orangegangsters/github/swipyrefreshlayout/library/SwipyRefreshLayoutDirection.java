/*
 * Stand-in (stubs/): the pull direction of SwipyRefreshLayout, named as the served swipy
 * library names it.
 */
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}

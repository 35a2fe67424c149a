/*
 * Plain data holder with public id, url and integer country fields and no behavior.
 */
package com.alvedex.wwrc.Chat.module;

public class ChartRoomGroup {

    public String id;
    public String url;
    public int country;
}

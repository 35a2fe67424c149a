package com.alvedex.wwrc.Gallery;

/**
 * The state of one cell of an image grid: whether it is checked, and the URL and id of the image
 * it shows.
 */
public class ImageTag {
    public boolean status;
    public String url;
    public String id;
}

/*
 * Plain album record whose field names match the JSON keys for Gson; @Expose marks each field for
 * Gson instances built to handle only exposed fields, and GalleryAdapter also fills it from cursor
 * rows.
 */
package com.alvedex.wwrc.Gallery;

import com.google.gson.annotations.Expose;

public class Gallery {

    @Expose
    private Integer Id;
    @Expose
    private String Title;
    @Expose
    private String AlbumCover;
    /**
     * Boxed, so it may be null when the JSON omits it; GalleryAdapter always sets it from an int
     * column.
     */
    @Expose
    private Integer TotalImage;
    /**
     * May be null from JSON; GalleryAdapter sets false for a null column, so its values are never
     * null there.
     */
    @Expose
    private Boolean NewCreate;
    /**
     * Dates stay as the raw strings received; nothing here parses them.
     */
    @Expose
    private String CreatedDate;
    @Expose
    private String UpdatedDate;

    public Boolean getNewCreate() {
        return NewCreate;
    }

    public void setNewCreate(Boolean newCreate) {
        NewCreate = newCreate;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAlbumCover() {
        return AlbumCover;
    }

    public void setAlbumCover(String albumCover) {
        AlbumCover = albumCover;
    }

    public Integer getTotalImage() {
        return TotalImage;
    }

    public void setTotalImage(Integer totalImage) {
        TotalImage = totalImage;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        UpdatedDate = updatedDate;
    }

}

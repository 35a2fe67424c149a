/*
 * Gson fills this plain holder, matching JSON keys to fields of the same spelling. Setters exist
 * only for the id, album id and both photo URLs, so those are the only fields other code can fill
 * or change. IsDefault and the two dates come only from JSON. Every field is a boxed type or a
 * String, so any of them is null when its key is missing.
 */
package com.alvedex.wwrc.Gallery;

import com.google.gson.annotations.Expose;

/**
 * One photo of an album, as the server sends it (GET Gallery/{albumId}) and as a row of
 * ImageProvider reads back.
 */
public class Image {

    @Expose
    private Integer Id;
    @Expose
    private String AlbumId;
    @Expose
    private String PhotoSmall;
    @Expose
    private String PhotoLarge;
    /**
     * A Boolean, so getIsDefault can return null and must not be unboxed without a check.
     */
    @Expose
    private Boolean IsDefault;
    @Expose
    private String CreatedDate;
    @Expose
    private String UpdatedDate;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }

    public String getPhotoSmall() {
        return PhotoSmall;
    }

    public void setPhotoSmall(String photoSmall) {
        PhotoSmall = photoSmall;
    }

    public String getPhotoLarge() {
        return PhotoLarge;
    }

    public void setPhotoLarge(String photoLarge) {
        PhotoLarge = photoLarge;
    }

    public Boolean getIsDefault() {
        return IsDefault;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }
}

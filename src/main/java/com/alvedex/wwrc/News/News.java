package com.alvedex.wwrc.News;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class News {


    @Expose
    private String Id;
    @Expose
    private String Title;
    @Expose
    private String Description;
    @Expose
    private String Author;
    @Expose
    private String CreatedDate;
    @Expose
    private Integer NoOfImage;
    @Expose
    private List<NewsImage> Images = new ArrayList<NewsImage>();
    @Expose
    private String Message;
    @Expose
    private boolean NewCreate = false;

    public boolean getNewCreate() {
        return NewCreate;
    }

    public void setNewCreate(boolean newCreate) {
        this.NewCreate = newCreate;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    /**
     * @return The number of images
     */
    public Integer getNoOfImage() {
        return NoOfImage;
    }

    /**
     * @param noOfImage The number of images
     */
    public void setNoOfImage(Integer noOfImage) {
        this.NoOfImage = noOfImage;
    }

    /**
     * @return The news images
     */
    public List<NewsImage> getNewsImages() {
        return Images;
    }

    /**
     * @param newsImages The news images
     */
    public void setNewsImages(List<NewsImage> newsImages) {
        this.Images = newsImages;
    }

    /**
     * @return The id
     */
    public String getId() {
        return Id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.Id = id;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.Title = title;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.Description = description;
    }

    /**
     * @return The author
     */
    public String getAuthor() {
        return Author;
    }

    /**
     * @param author The author
     */
    public void setAuthor(String author) {
        this.Author = author;
    }

    /**
     * @return The createddate
     */
    public String getCreatedDate() {
        return CreatedDate;
    }

    /**
     * @param createdDate The createddate
     */
    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }
}

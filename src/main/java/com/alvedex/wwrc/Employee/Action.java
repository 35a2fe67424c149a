/*
 * Holds one action record read with Gson: an integer Id, the Action text, CreateDate kept as a
 * plain string and the Employee it concerns. Each field carries @SerializedName for its JSON key
 * and @Expose so that Gson set to exposed fields only still reads and writes it; the getters and
 * setters only pass the values through.
 */
package com.alvedex.wwrc.Employee;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Action {

    @SerializedName("Id")
    @Expose
    private Integer Id;
    @SerializedName("Action")
    @Expose
    private String Action;
    /**
     * The date stays a raw string, so any parsing or formatting is left to the caller.
     */
    @SerializedName("CreateDate")
    @Expose
    private String CreateDate;
    @SerializedName("Item")
    @Expose
    private Employee Item;

    /**
     * @return Id
     */
    public Integer getId() {
        return Id;
    }

    /**
     * @param Id
     */
    public void setId(Integer Id) {
        this.Id = Id;
    }

    /**
     * @return Action
     */
    public String getAction() {
        return Action;
    }

    /**
     * @param Action
     */
    public void setAction(String Action) {
        this.Action = Action;
    }

    /**
     * @return CreateDate
     */
    public String getCreateDate() {
        return CreateDate;
    }

    /**
     * @param CreateDate
     */
    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    /**
     * @return Item
     */
    public Employee getItem() {
        return Item;
    }

    /**
     * @param Item
     */
    public void setItem(Employee Item) {
        this.Item = Item;
    }
}

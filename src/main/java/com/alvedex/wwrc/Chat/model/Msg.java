/*
 * Wraps a package-private list of array objects, which starts null and is exposed through
 * getArrays/setArrays.
 */
package com.alvedex.wwrc.Chat.model;

import java.util.ArrayList;

public class Msg {
    ArrayList<array> array;

    public ArrayList<array> getArrays() {
        return array;
    }

    public void setArrays(ArrayList<array> array) {
        this.array = array;
    }
}

/*
 * The backgrounds a light content type offers: their image URLs and the one chosen now.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

public class LightContentTypeChooseBG {
    private final String[] imageUris;
    private Object currentObject;

    public LightContentTypeChooseBG(String[] imageUris, Object currentObject) {
        this.imageUris = imageUris;
        this.currentObject = currentObject;
    }

    public String[] getImageUris() {
        return imageUris;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }
}

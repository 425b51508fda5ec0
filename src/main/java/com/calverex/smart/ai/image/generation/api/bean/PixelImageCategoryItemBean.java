/*
 * Holds one named category of pixel images with its list of class names, as public fields that the
 * getters, setters and toString read or write directly. Nothing is copied or checked, so the list
 * passed in is the same list later returned and printed. Both fields are null until set.
 * PixelImageClassBean keeps these items in its categories list.
 */
package com.calverex.smart.ai.image.generation.api.bean;

import java.util.List;

import unnamed.Tracer;

/**
 * 像素图片分类项目Bean
 */
public class PixelImageCategoryItemBean {
    /**
     * Public, so direct writes bypass setName; getName and toString see a value set either way.
     */
    public String name;
    /**
     * Held by reference, so changes the caller makes to the list after setClasses show up in
     * getClasses and toString.
     */
    public List<String> classes;

    /**
     * Returns the stored list itself, not a copy, or null if nothing was set.
     */
    public List<String> getClasses() {
        return classes;
    }

    /**
     * Reads the field into a local before the Tracer calls and returns that local, so the result
     * is the name as it stood on entry.
     */
    public String getName() {
        String name = this.name;
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        return name;
    }

    /**
     * Assigns the field only as the last step, after the Tracer calls; a null list is stored as
     * is.
     */
    public void setClasses(List<String> classes) {
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        this.classes = classes;
    }

    /**
     * Assigns the field first, so the new name is already in place before the Tracer calls that
     * follow.
     */
    public void setName(String name) {
        this.name = name;
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
    }

    @Override
    public String toString() {
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.record(0);
        Tracer.trace();
        Tracer.trace();
        Tracer.record(0);
        Tracer.trace();
        Tracer.record(0);
        // For name "animals" and an ArrayList holding "cat" and "dog", the result is
        // PixelImageCategoryBean{name='animals', classes=[cat, dog]}. Unset fields print as
        // name='null' and classes=null.
        return "PixelImageCategoryBean{" +
                "name='" + name + '\'' +
                ", classes=" + classes +
                '}';
    }
}

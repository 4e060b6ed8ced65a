package com.zendanor.model;

import java.io.Serializable;

/**
 * Serializable wrapper for one text value, used by Entry, PageRef and SectionRef.
 */
public class Label implements Serializable {
    protected String text;

    /**
     * Gets the value of the text property.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the value of the text property.
     */
    public void setText(String value) {
        this.text = value;
    }

}

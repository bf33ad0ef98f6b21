/*
 * Holds the title and text of one section of a reference card; the copy constructor copies both
 * fields, so a copy and its source can then be set apart.
 */
package com.quadaria.MKDummy.models;

/**
 * One named section of a reference card's text
 *
 */
public class ReferenceCardSection {
    private String title;
    private String text;

    public ReferenceCardSection() {
    }

    public ReferenceCardSection(final ReferenceCardSection other) {
        this.title = other.title;
        this.text = other.text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }
}

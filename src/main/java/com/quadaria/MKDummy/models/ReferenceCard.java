package com.quadaria.MKDummy.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Reference card: a titled card of a type, with an image and its text sections
 *
 */
public class ReferenceCard {
    private String id;
    private String title;
    private String type;
    private String image;
    private final List<ReferenceCardSection> sections = new ArrayList<>();

    public ReferenceCard() {
    }

    /**
     * Copies the fields and the section list, so clearing the other card leaves this one whole.
     */
    public ReferenceCard(final ReferenceCard other) {
        this.id = other.id;
        this.title = other.title;
        this.type = other.type;
        this.image = other.image;
        this.sections.addAll(other.sections);
    }

    /**
     * Empties every field and the section list.
     */
    public void clear() {
        id = null;
        title = null;
        type = null;
        image = null;
        sections.clear();
    }

    public void addSection(final ReferenceCardSection section) {
        sections.add(section);
    }

    public List<ReferenceCardSection> getSections() {
        return sections;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(final String image) {
        this.image = image;
    }
}

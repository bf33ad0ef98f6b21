/*
 * Reads an XML stream with a cards root into ReferenceCard objects through Android's SAX element
 * listeners. A card start copies the id, title, type and image attributes into one reused card.
 * Each section child takes its name attribute as title and its text body as text, and a copy of it
 * is added to the card. A card end stores a copy of the card and clears it for the next one. Any
 * parse exception makes parse return an empty list, dropping cards already read.
 */
package com.quadaria.MKDummy.utils;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.quadaria.MKDummy.models.ReferenceCard;
import com.quadaria.MKDummy.models.ReferenceCardSection;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ReferenceCardParser {

    // We don't use namespaces
    private static final String CARDS = "cards";
    private static final String CARD = "card";
    private static final String SECTION = "section";
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String TYPE = "type";
    private static final String IMAGE = "image";
    private static final String NAME = "name";

    /**
     * Consumed by parse, which reads it but does not close it.
     */
    private final InputStream data;

    public ReferenceCardParser(InputStream data) {
        this.data = data;
    }

    /**
     * Parse XML data and return list of ReferenceCard objects.
     *
     * @return List of ReferenceCard objects or empty List.
     */
    public List<ReferenceCard> parse(){
        // Both instances are reused for every element, which is why each finished card and section
        // goes through a copy constructor before being stored.
        final ReferenceCard card = new ReferenceCard();
        final ReferenceCardSection section = new ReferenceCardSection();
        RootElement root = new RootElement(CARDS);
        final List<ReferenceCard> cards = new ArrayList<>();
        Element cardElement = root.getChild(CARD);
        cardElement.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                card.setId(attributes.getValue(ID));
                card.setTitle(attributes.getValue(TITLE));
                card.setType(attributes.getValue(TYPE));
                card.setImage(attributes.getValue(IMAGE));
            }
        });
        cardElement.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                cards.add(new ReferenceCard(card));
                card.clear();
            }
        });
        cardElement.getChild(SECTION).setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                section.setTitle(attributes.getValue(NAME));
            }
        });
        cardElement.getChild(SECTION).setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // The title set by the section start listener stays until the next section start
                // overwrites it.
                section.setText(body);
                card.addSection(new ReferenceCardSection(section));
            }
        });

        // The stream is read in place, so a second parse call continues from wherever the first
        // left it.
        try {
            Xml.parse(this.data, Xml.Encoding.UTF_8, root.getContentHandler());
            return cards;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}

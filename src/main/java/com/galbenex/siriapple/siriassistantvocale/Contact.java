package com.galbenex.siriapple.siriassistantvocale;

/**
 * One history row: the icon as PNG bytes, the text and the one-letter tag of its target.
 */
public class Contact {
    private byte[] image;
    private String name;
    private String tag;

    public Contact(byte[] image, String name, String tag) {
        this.image = image;
        this.name = name;
        this.tag = tag;
    }

    public byte[] getImage() {
        return image;
    }

    public String getFName() {
        return name;
    }

    public String getTag() {
        return tag;
    }
}

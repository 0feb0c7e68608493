/*
 * Serializable value describing one moo, so it can travel in a fragment argument Bundle. It
 * derives its image, sound and thumbnail resource names by prefixing the given name, and derives a
 * numeric id from the name's last character.
 */
package com.alsadex.extras.moobox;

import java.io.Serializable;

public class Moo implements Serializable {
	private static final int BASE_ID = 19411;
    private String title;
    private String image;
    private String sound;
    private String thumb;
    private long id;

    public Moo(String name)
    {
        this.title = name;
        this.image = "img_"+name;
        this.sound = "sound_"+name;
        this.thumb = "ic_"+name;
        // The last character must be a single digit. For example, "moo3" gives 19411 + 3 = 19414.
        // A non-digit throws NumberFormatException, and an empty name throws
        // StringIndexOutOfBoundsException.
        this.id = BASE_ID+Long.parseLong(""+name.charAt(name.length()-1));
    }

    public String getTitle() {
        return this.title;
    }

    public String getImage() {
        return this.image;
    }

    public String getSound() {
        return this.sound;
    }

    public String getThumb() {
        return this.thumb;
    }

    public long getId() {
        return id;
    }
}

package com.downloader.lovemusicmp3pro;

/**
 * One preset tag in TagActivity's list. getId() is the text shown and sent as the tag.
 */
public class TagModel {

    private String id;

    public TagModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

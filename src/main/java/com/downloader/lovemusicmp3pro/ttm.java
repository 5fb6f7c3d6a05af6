package com.downloader.lovemusicmp3pro;

/**
 * One preset tag in TagActivity's list. getId() is the text shown and sent as the tag.
 */
public class ttm {

    private String id;

    public ttm(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

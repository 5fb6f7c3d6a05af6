/*
 * Holds one upload's seven strings, which are set once in the constructor and only read afterwards
 * through getters.
 */
package com.downloader.lovemusicmp3pro;

/**
 * One ccMixter upload as SongListActivity reads it. link and size are empty when the upload has no
 * mp3 file.
 */
public class SongModel {

    private String name;
    private String image;
    private String link;
    private String licence;
    private String tags;
    private String username;
    private String size;

    /**
     * All seven parameters are String, so arguments passed in the wrong order compile without
     * error; keep the order name, image, link, licence, tags, username, size.
     */
    public SongModel(String name, String image, String link, String licence, String tags, String username, String size) {
        this.name = name;
        this.image = image;
        this.link = link;
        this.licence = licence;
        this.tags = tags;
        this.username = username;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getLicence() {
        return licence;
    }

    public String getTags() {
        return tags;
    }

    public String getUsername() {
        return username;
    }

    public String getSize() {
        return size;
    }
}

/*
 * Keeps the id and both urls of an artist's nested gallery object. Only the full-size url has a
 * getter; callers reach it through Artist.getGallery.
 */
package com.jalrelio.etmusic.Model;

/**
 * An artist's picture, as full-size and thumbnail urls.
 */
public class Gallery {
    private int id;
    private String img_url;
    private String thumbnail_url;

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }
}

/*
 * Holds one artist as the API's artist list gives it. The counts are kept as text and the picture
 * as a nested Gallery. The two interfaces carry a whole loaded list, or a row tap versus an
 * Albums-button tap from ArtistAdapter.
 */
package com.jalrelio.etmusic.Model;

import java.util.List;

public class Artist {
    private int id;
    private String full_name;
    private String gallery_id;
    /**
     * Kept as text: ArtistAdapter appends " songs" to it unchanged, so "12" shows as "12 songs".
     */
    private String music_count;
    private String album_count;
    private Gallery gallery;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    /**
     * Only a setter exists, so the id can be stored from parsed data but is never read back
     * through this class.
     */
    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }

    public String getMusic_count() {
        return music_count;
    }

    public void setMusic_count(String music_count) {
        this.music_count = music_count;
    }

    public String getAlbum_count() {
        return album_count;
    }

    public void setAlbum_count(String album_count) {
        this.album_count = album_count;
    }

    public Gallery getGallery() {
        return gallery;
    }

    public void setGallery(Gallery gallery) {
        this.gallery = gallery;
    }

    /**
     * Delivers the whole parsed list in one call, not one artist at a time.
     */
    public interface OnArtistLoad {
        void loaded(List<Artist> artist);
    }

    /**
     * ArtistAdapter calls artistClicked for a tap on the row and albumsClicked for a tap on its
     * Albums button.
     */
    public interface OnArtistClicked {
        void artistClicked(Artist artist);

        void albumsClicked(Artist artist);
    }
}

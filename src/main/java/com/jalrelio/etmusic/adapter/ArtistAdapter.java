/*
 * Binds each Artist of the given list to an artist_item row by filling the name and count labels.
 * A row tap goes to the listener's artistClicked and an Albums tap to its albumsClicked. The list
 * is held by reference, so changes made by its owner show only after the adapter is notified.
 */
package com.jalrelio.etmusic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrelio.etmusic.Model.Artist;
import com.jalrelio.etmusic.R;

import java.util.List;

/**
 * A row an artist: name, music and album counts. A tap picks the artist; Albums opens its albums.
 */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ViewHolder> {
    private final Context context;
    private final List<Artist> artists;
    private final Artist.OnArtistClicked onArtistClicked;

    public ArtistAdapter(Context context, List<Artist> artists, Artist.OnArtistClicked onArtistClicked) {
        this.context = context;
        this.artists = artists;
        this.onArtistClicked = onArtistClicked;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the row takes the parent's layout params, but the list adds the
        // row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.artist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Artist artist = artists.get(position);
        holder.tv_artist_name.setText(artist.getFull_name());
        // Counts are shown as given: "12" becomes "12 songs" and "2" becomes "2 albums".
        holder.tv_music_count.setText(artist.getMusic_count() + " songs");
        holder.tv_album_count.setText(artist.getAlbum_count() + " albums");
        // Both listeners are set on every bind because a reused row may now show another artist.
        // Each lambda captures this position's Artist, not the row.
        holder.itemView.setOnClickListener(v -> onArtistClicked.artistClicked(artist));
        holder.btn_albums.setOnClickListener(v -> onArtistClicked.albumsClicked(artist));
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does no view searching.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_artist_name;
        final TextView tv_music_count;
        final TextView tv_album_count;
        final Button btn_albums;

        ViewHolder(View itemView) {
            super(itemView);
            tv_artist_name = itemView.findViewById(R.id.tv_artist_name);
            tv_music_count = itemView.findViewById(R.id.tv_music_count);
            tv_album_count = itemView.findViewById(R.id.tv_album_count);
            btn_albums = itemView.findViewById(R.id.btn_albums);
        }
    }
}

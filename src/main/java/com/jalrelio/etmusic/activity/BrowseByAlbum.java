/*
 * Loads the albums for the intent's artist_id from {api}/album/all and shows each title as a
 * one-line row. While loading, the spinner shows. A failed request, a non-2xx status or
 * unparseable JSON hides the spinner and shows the retry layout, and a tap on that layout runs the
 * same load again. A tap on a row sets result code 201 with the album id as text and finishes the
 * screen.
 */
package com.jalrelio.etmusic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrelio.etmusic.PrefManager;
import com.jalrelio.etmusic.R;
import com.jalrelio.etmusic.Service.RequestCallBack;
import com.jalrelio.etmusic.Service.RequestServices;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the albums of the artist passed as "artist_id". A tap returns the album's id, with result
 * code 201, to the caller that BrowseByArtist forwarded its result to.
 */
public class BrowseByAlbum extends Activity {
    private RecyclerView album_recyclerView;
    private CircleProgressBar album_ProgressBar;
    private View album_retry_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the browse_songs layout; the list, spinner and retry ids looked up below come
        // from it.
        setContentView(R.layout.browse_songs);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The title comes from the artist_name extra, so the caller must pass it next to
        // artist_id.
        getActionBar().setTitle(getIntent().getStringExtra("artist_name"));

        album_recyclerView = findViewById(R.id.recycleView_browse_artist);
        album_ProgressBar = findViewById(R.id.category_progresBar);
        album_retry_layout = findViewById(R.id.retry_layout);
        // A retry tap just repeats the whole load; initiateAlbums itself resets the spinner and
        // hides this layout.
        album_retry_layout.setOnClickListener(v -> initiateAlbums());
        initiateAlbums();
    }

    public void initiateAlbums() {
        // Reset first, so a retry shows the spinner again and hides the retry layout until the new
        // answer arrives.
        album_ProgressBar.setVisibility(View.VISIBLE);
        album_retry_layout.setVisibility(View.GONE);
        List<Pair<String, String>> params = new ArrayList<>();
        // For example, artist_id "5" requests /api/album/all?artist_id=5.
        params.add(new Pair<>("artist_id", getIntent().getStringExtra("artist_id")));
        new RequestServices(params, new PrefManager(this).getApiHome() + "/album/all").sendGetRequest(new RequestCallBack() {
            @Override
            public void successCallback(String response) {
                try {
                    // Expects an object with a "data" array. A missing key or a non-JSON body
                    // throws, and the catch sends it down the same retry path as a network
                    // failure. The spinner is hidden only after the rows are set.
                    showAlbums(new JSONObject(response).getJSONArray("data"));
                    album_ProgressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    // failedCallback ignores the message; it only swaps the spinner for the retry
                    // layout.
                    failedCallback(e.getMessage());
                }
            }

            @Override
            public void failedCallback(String message) {
                album_ProgressBar.setVisibility(View.GONE);
                album_retry_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showAlbums(JSONArray albums) {
        // Each successful load installs a new adapter, replacing any earlier list. Rows read
        // straight from the JSONArray, so no model objects are built.
        album_recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The anonymous ViewHolder wraps the framework's one-line row, whose root is the
                // TextView cast in onBindViewHolder.
                return new RecyclerView.ViewHolder(LayoutInflater.from(BrowseByAlbum.this)
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Each element is read when its row is bound. A missing title binds as empty text,
                // and a missing id as 0.
                JSONObject album = albums.optJSONObject(position);
                ((TextView) holder.itemView).setText(album.optString("title"));
                holder.itemView.setOnClickListener(v -> {
                    Intent returnIntent = new Intent();
                    // Concatenation turns the int id into text, because MusicActivity reads
                    // album_id with getStringExtra; id 8 returns "8".
                    returnIntent.putExtra("album_id", album.optInt("id") + "");
                    // 201 is the only result code MusicActivity acts on; any other code is ignored
                    // there.
                    setResult(201, returnIntent);
                    finish();
                });
            }

            @Override
            public int getItemCount() {
                return albums.length();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow just closes the screen without setting a result, so the caller sees it as
        // cancelled.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

/*
 * Checks the first-run flag before showing anything: on a first run it starts Intro and finishes
 * without setting a layout. Otherwise its menu starts BrowseByArtist for a result, or
 * SettingsActivity plainly. A 201 result then fills the label with either the artist id or the
 * album id.
 */
package com.jalrelio.etmusic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalrelio.etmusic.PrefManager;
import com.jalrelio.etmusic.R;

/**
 * The launcher; on the first run it opens Intro instead. Its menu opens BrowseByArtist, whose pick
 * (an artist, or an album from BrowseByAlbum) is shown, and SettingsActivity.
 */
public class MusicActivity extends Activity {
    private TextView tv_selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new PrefManager(this).isFirstTime()) {
            startActivity(new Intent(this, Intro.class));
            finish();
            // The return skips setContentView, so a finishing first-run instance builds no views.
            return;
        }
        setContentView(R.layout.activity_music);
        tv_selected = findViewById(R.id.tv_selected);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_music, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_artists) {
            // Request code 1 is never checked in onActivityResult; only the result code matters.
            startActivityForResult(new Intent(this, BrowseByArtist.class), 1);
            return true;
        }
        if (menuItem.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 201 counts. A back press returns a cancelled result with null data, which leaves
        // the label as it was.
        if (resultCode == 201 && data != null) {
            String artist_id = data.getStringExtra("artist_id");
            // artist_id wins when present: an artist pick carries it, while an album pick carries
            // only album_id. For example, album_id "8" shows "Album 8".
            tv_selected.setText(artist_id != null
                    ? "Artist " + artist_id : "Album " + data.getStringExtra("album_id"));
        }
    }
}

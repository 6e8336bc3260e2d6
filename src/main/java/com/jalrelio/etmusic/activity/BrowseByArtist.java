/*
 * Shows a searchable list of artists fetched from the server and returns the chosen one to the
 * activity that started this screen. onCreate wires the views, attaches a Firebase listener whose
 * value shows or hides the ad banner, and calls initiateArtist. initiateArtist fetches through
 * getArtists, stores the parsed list in artistsData, and has handleLoadedArtists rebuild the
 * adapter filtered by the search text. Picking an artist finishes with result code 201; picking
 * its albums hands the pending result on to BrowseByAlbum. handleLoadedArtists reads searchView,
 * which exists only after onCreateOptionsMenu has run.
 */
package com.jalrelio.etmusic.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.jalrelio.etmusic.Model.Artist;
import com.jalrelio.etmusic.Model.Gallery;
import com.jalrelio.etmusic.PrefManager;
import com.jalrelio.etmusic.R;
import com.jalrelio.etmusic.Service.RequestCallBack;
import com.jalrelio.etmusic.Service.RequestServices;
import com.jalrelio.etmusic.Utils;
import com.jalrelio.etmusic.adapter.ArtistAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrowseByArtist extends Activity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Full, unfiltered list from the last successful load; it is the source every filter pass
     * reads, and it is replaced as a whole on each load.
     */
    private List<Artist> artistsData;
    private RecyclerView artist_recyclerView;
    private ArtistAdapter artistAdapter;
    private CircleProgressBar artist_ProgressBar;
    private LinearLayout artist_retry_layout;
    private LinearLayout layout_retry;
    public AdView mAdViewBanner;

    private PrefManager prefManager;
    private ProgressDialog myProgressDialog;

    private Context context;

    private SearchView searchView;
    private String selected_album;


    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference refIsSystemOn;
    /**
     * Kept so onDestroy can detach the same listener that syncIsON attached.
     */
    private ValueEventListener isOnListener;
    /**
     * Last value read from Firebase: 0 hides the banner and any other value shows it; it falls
     * back to 0 when the read fails.
     */
    private long is_on = 0;


    /**
     * Takes this activity's searchable info, then replaces it with each global searchable whose
     * suggest authority starts with "applications", so the last match wins. If SearchManager is
     * unavailable no searchable info is set, but the query and close listeners are still attached.
     */
    private void setupSearchView() {
        searchView.setIconifiedByDefault(true);
        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            List<SearchableInfo> searchables = searchManager.getSearchablesInGlobalSearch();
            SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
            for (SearchableInfo inf : searchables) {
                if (inf.getSuggestAuthority() != null
                        && inf.getSuggestAuthority().startsWith("applications"))
                    info = inf;
            }
            searchView.setSearchableInfo(info);
        }

        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    /**
     * Called from the Firebase callback each time is_on is updated, so the banner follows the
     * remote flag while the screen is open.
     */
    private void updateAdsLayout(){
        if (is_on == 0){
            mAdViewBanner.setVisibility(View.GONE);

        }else{

            mAdViewBanner.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Sends a GET with no parameters to the API home plus "/artist/all" and parses the reply
     * asynchronously. The reply must be a JSON object; when "data" is missing or null, artistLoad
     * still receives an empty list. Any parse error drops every artist parsed so far, skips
     * artistLoad, and shows the retry layout instead.
     */
    public void getArtists(final Artist.OnArtistLoad artistLoad) {
        final List<Artist> artists = new ArrayList<Artist>();
        List<Pair<String, String>> params = new ArrayList<>();
        String URL = prefManager.getApiHome();

        URL = URL + "/artist/all";


        try {
            RequestServices request =
                    new RequestServices(params, URL);
            request.sendGetRequest(new RequestCallBack() {
                @Override
                public void successCallback(String response) {
                    Log.i("BrowseArtist", response);
                    try {
                        JSONObject artist_result = new JSONObject(response);
                        if (!artist_result.isNull("data")) {
                            JSONArray dataArray = artist_result.getJSONArray("data");

                            for (int iIndex = 0; iIndex < dataArray.length(); iIndex++) {
                                JSONObject artist_item = dataArray.getJSONObject(iIndex);
                                Artist artist = new Artist();
                                // "id" is required; a missing id throws and sends the whole
                                // response to the retry path. Null text fields become "" and null
                                // counts become "0".
                                int id = artist_item.getInt("id");
                                String full_name = artist_item.isNull("full_name")?"":artist_item.getString("full_name");
                                String gallery_id =artist_item.isNull("gallery_id")?"":artist_item.getString("gallery_id");
                                String music_count =artist_item.isNull("music_count")?"0":artist_item.getString("music_count");
                                String album_count =artist_item.isNull("album_count")?"0":artist_item.getString("album_count");


                                artist.setGallery_id(gallery_id);
                                // The nested "gallery" object is read only when gallery_id is
                                // non-empty; if it is absent in that case, getJSONObject throws
                                // and the whole load fails.
                                if(!gallery_id.equals("")) {

                                    JSONObject gallery_item = artist_item.getJSONObject("gallery");
                                    Gallery gallery = new Gallery();
                                    int galleryId = gallery_item.getInt("id");
                                    // Paths are joined by plain concatenation: a server URL S and
                                    // an img_url "/a.jpg" give S + "/a.jpg", so any separator must
                                    // already be in one of the two parts.
                                    String img_url = prefManager.getServerUrl() + gallery_item.getString("img_url");
                                    String thumbnail_url = prefManager.getServerUrl() + gallery_item.getString("thumbnail_url");

                                    gallery.setId(galleryId);
                                    gallery.setImg_url(img_url);
                                    gallery.setThumbnail_url(thumbnail_url);

                                    artist.setGallery(gallery);
                                }

                                artist.setId(id);
                                artist.setFull_name(full_name);
                                artist.setMusic_count(music_count);
                                artist.setAlbum_count(album_count);




                                artists.add(artist);
                            }
                        }
                        // The callback runs before the progress bar and retry layout are hidden
                        // here, so an exception thrown inside it also lands in the catch below and
                        // shows retry.
                        artistLoad.loaded(artists);
                        artist_ProgressBar.setVisibility(View.GONE);
                        artist_retry_layout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Log.e("LoadingException", e.getMessage());
                        artist_ProgressBar.setVisibility(View.GONE);
                        artist_retry_layout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void failedCallback(String message) {
                    Log.e("LoadingException", message);
                    artist_ProgressBar.setVisibility(View.GONE);
                    artist_retry_layout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Keeps artists whose name contains the current query, ignoring case; an empty query keeps all
     * of them. For example, the query "Ab" matches "Tabu" because "tabu" contains "ab". A new
     * adapter is built on each call, so the list is fully redrawn.
     */
    public void handleLoadedArtists() {
        String query = searchView.getQuery().toString();
        List<Artist> newArr = new ArrayList<>();
        for (int i = 0; i< artistsData.size(); i++){
            // getFull_name is never null for artists built by getArtists, which stores "" in place
            // of a null name.
            if((artistsData.get(i).getFull_name().toLowerCase()).toLowerCase().contains(query.toLowerCase())){
                newArr.add(artistsData.get(i));
            }

        }
        artistAdapter = new ArtistAdapter(context, newArr, new Artist.OnArtistClicked() {
            @Override
            public void artistClicked(Artist artist) {
                try {
                    Intent returnIntent = new Intent();
                    // The id travels as a string, e.g. 42 becomes "42".
                    returnIntent.putExtra("artist_id", artist.getId()+"");

                    setResult(201,returnIntent);
                    finish();
                } catch (Exception e) {

                }

            }

            @Override
            public void albumsClicked(Artist artist) {
                Intent intent = new Intent(context, BrowseByAlbum.class);
                // With FLAG_ACTIVITY_FORWARD_RESULT, BrowseByAlbum takes over this activity's
                // result target, so whatever it sets goes back to the original caller. This screen
                // then finishes without setting a result of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                Bundle b = new Bundle();
                b.putString("artist_id", artist.getId()+"");
                b.putString("artist_name", artist.getFull_name());

                intent.putExtras(b);
                startActivity(intent);
                finish();

            }
        });
        artist_recyclerView.setAdapter(artistAdapter);
    }

    /**
     * Used both for the first load and for taps on the retry layout; it shows the spinner and
     * hides retry before the request starts.
     */
    public void initiateArtist() {
        artist_ProgressBar.setVisibility(View.VISIBLE);
        artist_retry_layout.setVisibility(View.GONE);
        this.getArtists(new Artist.OnArtistLoad() {
            @Override
            public void loaded(List<Artist> artist) {
                // Replacing the list, rather than appending to it, keeps repeated retries from
                // duplicating entries.
                artistsData = artist;
                artist_ProgressBar.setVisibility(View.GONE);
                artist_retry_layout.setVisibility(View.GONE);
                handleLoadedArtists();
            }
        });
    }

    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens, even though a search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.browse_songs);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Select Artist");


        this.context = this;
        prefManager = new PrefManager(this);



        firebaseDatabase = FirebaseDatabase.getInstance();
        // The listener reads child "is_on" of this node, so the value comes from the path
        // is_on/is_on.
        refIsSystemOn = firebaseDatabase.getReference("is_on");
        syncIsON();


        //Show Ads Banner
        mAdViewBanner = findViewById(R.id.adBanner);
        AdRequest adBannerRequest = new AdRequest.Builder()
                .build();
        // The banner starts hidden and only becomes visible once Firebase reports a nonzero is_on;
        // the ad still loads in the meantime.
        mAdViewBanner.setVisibility(View.GONE);
        mAdViewBanner.loadAd(adBannerRequest);


        //Load Artist
        artistsData = new ArrayList<>();

        artist_recyclerView = findViewById(R.id.recycleView_browse_artist);
        artist_recyclerView.setLayoutManager(new LinearLayoutManager(context));
        artist_recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        artist_ProgressBar = findViewById(R.id.category_progresBar);
        artist_retry_layout = findViewById(R.id.retry_layout);

        artist_retry_layout.setVisibility(View.GONE);
        // Tapping the retry layout repeats the whole fetch.
        artist_retry_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initiateArtist();
            }
        });

        artist_ProgressBar.setColorSchemeResources(R.color.colorAccent);
        artist_ProgressBar.setVisibility(View.VISIBLE);
        initiateArtist();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browse_artist, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        // searchView is assigned only here, so it exists only once the options menu has been
        // created.
        searchView = (SearchView) searchItem.getActionView();
        setupSearchView();
        return true;
    }




    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling; filtering already
        // happens on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // The query argument is unused; handleLoadedArtists reads the same text back from
        // searchView.
        handleLoadedArtists();
        return false;
    }

    @Override
    public boolean onClose() {
        // Returning false keeps SearchView's default close behavior of clearing the text and
        // collapsing.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 gets a response; any other code is ignored.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Utils.showToastMessageShort(BrowseByArtist.this, "Permission Granted for sending comments.  Thank you.");

                } else {

                    Utils.showToastMessageShort(BrowseByArtist.this, "Permission denied. You are not able to send comments. Please enable permission.");

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the Firebase listener so no later callback touches this destroyed activity's
        // views.
        refIsSystemOn.removeEventListener(isOnListener);
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // Finishing from the up button sets no result, so the caller receives the default canceled
        // result.
        if (id == android.R.id.home) {

            finish();

            return false;

        }


        return super.onOptionsItemSelected(menuItem);

    }

    /**
     * Firebase calls onDataChange once with the current value and again on every change. A missing
     * node makes the unboxing throw and a non-Long value fails the cast; both cases set is_on to
     * 0.
     */
    public void syncIsON() {
        refIsSystemOn.addValueEventListener(isOnListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    is_on = (long) dataSnapshot.child("is_on").getValue();
                } catch (Exception e) {
                    is_on = 0;
                }
                updateAdsLayout();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}

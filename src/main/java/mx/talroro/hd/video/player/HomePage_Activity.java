/*
 * Shows the device's videos in one RecyclerView that swaps between a folder list and one folder's
 * video list, with a search field filtering whichever list is shown. onCreate groups the loaded
 * videos by folder and shows the folders. If the activity was opened with a VIEW intent, it then
 * starts the player at once. The static videoFile and videoUri are shared with
 * VideoPlayerActivity: an outside open sets them, and a tap on a listed video clears them and
 * passes the tapped position instead. Back steps from videos to folders, may show a rate dialog
 * once, and only then leaves.
 */
package mx.talroro.hd.video.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;

import java.io.File;
import java.util.ArrayList;

import butterknife.BindView;
import mx.talroro.hd.video.player.app_utils.AdsHelper;
import mx.talroro.hd.video.player.app_utils.AppState;
import mx.talroro.hd.video.player.app_utils.BaseActivity;
import mx.talroro.hd.video.player.app_utils.PrefsHelper;
import mx.talroro.hd.video.player.app_utils.SpacingItemDecoration;
import mx.talroro.hd.video.player.media.Folder;
import mx.talroro.hd.video.player.media.FolderAdapter;
import mx.talroro.hd.video.player.media.VideoAdapter;
import mx.talroro.hd.video.player.media.VideoItem;
import mx.talroro.hd.video.player.media.VideoLoader;

/**
 * The start: lists the folders that hold videos, then a tapped folder's videos. A video file
 * opened from outside sets videoFile and videoUri, which VideoPlayerActivity plays instead of the
 * list.
 */
public class HomePage_Activity extends BaseActivity {

    /**
     * Static, so the value outlives this activity and stays set until a listed video is tapped or
     * another outside open overwrites it.
     */
    public static File videoFile = null;
    public static Uri videoUri = null;

    @BindView(R.id.etSearch)
    EditText searchField;
    @BindView(R.id.rvList)
    RecyclerView recyclerView;

    /**
     * Built once in onCreate and given to every FolderAdapter that showFolders creates; each
     * Folder owns the list of its own videos.
     */
    private ArrayList<Folder> folders = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        // Filters whichever list is shown; the adapters match against lower-case names and paths.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The cast needs whichever adapter is currently set to implement Filterable, or typing
            // fails with a ClassCastException.
            @Override
            public void afterTextChanged(Editable s) {
                ((Filterable) recyclerView.getAdapter()).getFilter().filter(s.toString().toLowerCase());
            }
        });

        // Ads are requested only when a network is available.
        if (AdsHelper.isNetworkAvailable(this)) {
            AdsHelper.loadAds(this);
        }

        // Groups the videos by folder path; Folder.equals compares paths.
        for (VideoItem video : VideoLoader.loadVideos(this)) {
            // A probe Folder carrying only the path, used for the indexOf lookup; it is kept only
            // when no folder with that path exists yet.
            Folder folder = new Folder();
            folder.setPath(video.getFolderPath());
            // Folders keep the order in which their paths first appear, e.g. videos in a, b, a
            // give two folders: a with two videos, then b with one.
            int index = folders.indexOf(folder);
            if (index >= 0) {
                folder = folders.get(index);
            } else {
                folder.setName(video.getFolderName());
                // The videos list is created only for a new folder, so an existing folder keeps
                // collecting into its own list.
                folder.videos = new ArrayList<>();
                folders.add(folder);
            }
            folder.videos.add(video);
        }
        // The folder list is set before any player launch, so it is ready when the user comes back
        // from the player.
        showFolders();

        Intent intent = getIntent();
        // Only a VIEW intent that carries data opens the player directly; a plain launch just
        // shows the list.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            videoUri = intent.getData();
            videoFile = new File(videoUri.getPath());
            // No position extra is put here, unlike a tap on a listed video; the player gets only
            // the static fields.
            startActivity(new Intent(this, VideoPlayerActivity.class));
        }
    }

    private void showFolders() {
        FolderAdapter folderAdapter = new FolderAdapter(this, folders, this);
        folderAdapter.setListener(new FolderAdapter.FolderClickListener() {
            @Override
            public void onFolderClick(View view, Folder folder, int position) {
                // A folder tap replaces the folder adapter with a video adapter on the same
                // RecyclerView.
                showVideos(folder);
            }
        });
        recyclerView.setAdapter(folderAdapter);
        // Clearing the text fires afterTextChanged, so the new adapter is filtered with an empty
        // string. It must come after setAdapter, or the filter would reach the old adapter.
        searchField.setText("");
    }

    private void showVideos(Folder folder) {
        VideoAdapter videoAdapter = new VideoAdapter(this, folder.videos);
        videoAdapter.setListener(new VideoAdapter.VideoClickListener() {
            @Override
            public void onVideoClick(View view, VideoItem videoItem, int position) {
                // Both fields are cleared so that a file opened earlier from outside does not take
                // the place of the tapped video.
                videoFile = null;
                videoUri = null;
                Intent intent = new Intent(HomePage_Activity.this, VideoPlayerActivity.class);
                // The position is as reported by the adapter's click callback.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(videoAdapter);
        searchField.setText("");
    }

    @Override
    public void onBackPressed() {
        // Inside a folder, back returns to the folder list instead of leaving.
        if (recyclerView.getAdapter() instanceof VideoAdapter) {
            showFolders();
        } else if (AppState.enabled && !PrefsHelper.getRateOrNot().equals("true")) {
            // Once per run: AppState.enabled returns to true only when the process restarts.
            AppState.enabled = false;
            // The dialog is shown instead of leaving, and the flag was cleared above, so the next
            // back press reaches super.onBackPressed.
            AdsHelper.showRateDialog(this);
        } else {
            super.onBackPressed();
        }
    }
}

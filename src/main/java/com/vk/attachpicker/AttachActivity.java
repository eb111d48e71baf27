/*
 * Hosts the picker screen: an album chooser, a graffiti button, and a pager of three tabs with a
 * row of buttons that select them. Each tab's fragment comes from calling invoke on the matching
 * tabs entry. TAB_TITLES must stay parallel to that array, since button i shows title i and moves
 * the pager to page i. The static getters let the tabs read launch options from the intent.
 */
package com.vk.attachpicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalsaza.lite.R;
import com.dalsaza.lite.functions.F0;
import com.vk.attachpicker.adapter.AlbumPickSpinnerAdapter;
import com.vk.attachpicker.widget.CustomSpinner;
import com.vk.core.view.ViewPagerExtended;
import com.vk.mediastore.system.AlbumEntry;

/**
 * The attachment picker, opened by the attach button of a chat or of the posting screen with the
 * "peer_id", "for_chat", "allow_requests" and "allow_transfers" extras; swiping is off on the camera tab.
 */
public class AttachActivity extends AppCompatActivity {
    private static final int STORY_TAB = 0;
    /**
     * Title i belongs to page i, so this array needs at least as many entries as tabs.
     */
    private static final int[] TAB_TITLES = {R.string.attach_story, R.string.attach_money, R.string.attach_check_in};

    private F0[] tabs;

    /**
     * Each getter gives 0 or false when its extra was not supplied.
     */
    public static int getPeerId(AttachActivity activity) {
        return activity.getIntent().getIntExtra("peer_id", 0);
    }

    public static boolean isRequestsAllowed(AttachActivity activity) {
        return activity.getIntent().getBooleanExtra("allow_requests", false);
    }

    public static boolean isTransfersAllowed(AttachActivity activity) {
        return activity.getIntent().getBooleanExtra("allow_transfers", false);
    }

    public static boolean isForChat(AttachActivity activity) {
        return activity.getIntent().getBooleanExtra("for_chat", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_activity);
        findViewById(R.id.attach_background).setOnClickListener(new AttachActivity$3(this));
        findViewById(R.id.attach_panel).setOnClickListener(new AttachActivity$24(this));
        findViewById(R.id.attach_graffiti).setOnClickListener(v -> startActivity(new Intent(this, GraffitiActivity.class)));

        CustomSpinner albums = findViewById(R.id.attach_albums);
        AlbumPickSpinnerAdapter albumsAdapter = new AlbumPickSpinnerAdapter(this, AlbumEntry.loadPhotoAlbums(getContentResolver()), 111);
        albums.setAdapter(albumsAdapter);
        albumsAdapter.setSpinner(albums);

        tabs = new F0[]{new AttachActivity$8(this), new AttachActivity$13(this), new AttachActivity$16(this)};
        ViewPagerExtended pager = findViewById(R.id.attach_pager);
        pager.setPagingEnabled(page -> page != STORY_TAB);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment for that position is
                // already attached, so each tab's invoke runs once and the fragment is reused
                // after that.
                return (Fragment) tabs[position].invoke();
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        LinearLayout tabRow = findViewById(R.id.attach_tabs);
        for (int i = 0; i < tabs.length; i++) {
            Button button = new Button(this);
            button.setText(TAB_TITLES[i]);
            // Copied into an effectively final local so each listener keeps its own page index.
            int page = i;
            button.setOnClickListener(v -> pager.setCurrentItem(page));
            // Zero width with weight 1 gives every button an equal share of the row.
            tabRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }
}

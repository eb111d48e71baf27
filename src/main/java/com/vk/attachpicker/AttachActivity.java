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
import com.vk.attachpicker.adapter.TabItem;
import com.vk.attachpicker.widget.CustomSpinner;
import com.vk.core.view.ViewPagerExtended;
import com.vk.mediastore.system.AlbumEntry;

/**
 * The attachment picker, opened by the attach button of a chat or of the posting screen:
 * {@code startActivityForResult(new Intent(context, AttachActivity.class).putExtra("peer_id", peerId)
 * .putExtra("for_chat", true), requestCode)}, with "allow_requests" and "allow_transfers" for the
 * money tab. A panel over a dim background: a tap on the background closes the picker, a tap on
 * the panel does not. The panel chooses a gallery album, opens the graffiti editor and pages
 * through the story, money and check-in tabs, each made when first shown; the story tab's camera
 * keeps its touches, so swiping is off there.
 */
public class AttachActivity extends AppCompatActivity {
    private static final int STORY_TAB = 0;

    /** A tab: its title, its share of the tab row and the factory of its fragment. */
    private static final class Tab implements TabItem {
        private final int titleResId;
        private final F0 factory;

        Tab(int titleResId, F0 factory) {
            this.titleResId = titleResId;
            this.factory = factory;
        }

        @Override
        public int getTitleResId() {
            return titleResId;
        }

        @Override
        public float getWeight() {
            return 1f;
        }
    }

    private Tab[] tabs;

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

        tabs = new Tab[]{
                new Tab(R.string.attach_story, new AttachActivity$8(this)),
                new Tab(R.string.attach_money, new AttachActivity$13(this)),
                new Tab(R.string.attach_check_in, new AttachActivity$16(this))};
        ViewPagerExtended pager = findViewById(R.id.attach_pager);
        pager.setPagingEnabled(page -> page != STORY_TAB);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) tabs[position].factory.invoke();
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        LinearLayout tabRow = findViewById(R.id.attach_tabs);
        for (int i = 0; i < tabs.length; i++) {
            Button button = new Button(this);
            button.setText(tabs[i].getTitleResId());
            int page = i;
            button.setOnClickListener(v -> pager.setCurrentItem(page));
            tabRow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, tabs[i].getWeight()));
        }
    }
}

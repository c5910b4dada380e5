package ixlatra.voicetyping.alllanguage.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import ixlatra.voicetyping.alllanguage.InboxFragment;
import ixlatra.voicetyping.alllanguage.R;
import ixlatra.voicetyping.alllanguage.WriteMessageFragment;

import java.util.Locale;

/**
 * Launcher screen: a pager with the write screen on page 0 and the inbox on page 1.
 */
public class IndexActivity extends AppCompatActivity {
    /**
     * Static so the fragments and tests can reach the pager; each onCreate points it at the newest
     * activity's pager.
     */
    public static ViewPager vpPager;
    /**
     * Language handed to the speech recognizer.
     */
    public static String LangCode = Locale.getDefault().toLanguageTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        vpPager = (ViewPager) findViewById(R.id.vpPager);
        // FragmentPagerAdapter keeps both pages attached, so page 1 exists while page 0 shows.
        vpPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Only position 0 is the write screen; getCount keeps positions to 0 and 1.
                return position == 0 ? new WriteMessageFragment() : new InboxFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    /**
     * Shows the page and runs its onResume again: both pages stay alive in the pager, so a switch
     * alone would not apply what the caller left in Constants.
     */
    public void goToPage(int page) {
        vpPager.setCurrentItem(page);
        PagerAdapter adapter = vpPager.getAdapter();
        // Gives back the fragment already attached for this page rather than a new one.
        Fragment fragment = (Fragment) adapter.instantiateItem(vpPager, page);
        // Commits whatever transaction instantiateItem opened before the fragment is used.
        adapter.finishUpdate(vpPager);
        // Called directly, outside the lifecycle, so it can run while the page is already resumed.
        fragment.onResume();
    }
}

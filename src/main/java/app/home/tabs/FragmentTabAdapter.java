/*
 * Feeds a fragment pager from a fragment list and an optional title array given at construction.
 * The page count is the list size, getItem indexes the list directly, and getPageTitle reads the
 * array at the same position or returns null when no array was kept.
 */
package app.home.tabs;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentTabAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public String[] titles;


    @Override
    public Fragment getItem(int position) {
        List<Fragment> list = this.fragments;
        if (list == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // An out-of-range position throws IndexOutOfBoundsException; nothing is clamped.
        return list.get(position);
    }

    @Override
    public int getCount() {
        List<Fragment> list = this.fragments;
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String[] pageTitles = this.titles;
        // Titles are never checked against the fragment count, so an array shorter than the list
        // throws ArrayIndexOutOfBoundsException for the later pages.
        return pageTitles != null ? pageTitles[position] : null;
    }

    public FragmentTabAdapter(FragmentManager fragmentManager, int behavior, List fragmentList, String[] pageTitles, int defaultMask) {
        super(fragmentManager, behavior);
        // bit 8 of the mask means the titles were left out by the caller
        pageTitles = (defaultMask & 8) != 0 ? null : pageTitles;
        // With defaultMask 9 the titles become null, with 1 they are kept; the null checks below
        // run only after super has already received the manager.
        if (fragmentManager == null) {
            Intrinsics.checkNotNullParameter(null, "fragmentManager");
            throw null;
        } else if (fragmentList == null) {
            Intrinsics.checkNotNullParameter(null, "fragmentList");
            throw null;
        } else {
            this.fragments = fragmentList;
            this.titles = pageTitles;
        }
    }
}

/*
 * Supplies two BeatsFragment pages, mode 0 at position 0 and mode 1 at position 1, and remembers
 * which fragment instance backs each position. instantiateItem records the fragment that
 * FragmentStatePagerAdapter returns, new or restored, and destroyItem forgets it. As a result
 * getFragmentByPosition returns null for a page that is not currently instantiated.
 */
package com.ixronia.hhe.ui.beats;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class BeatsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Only live pages are kept; getItem's new fragments are not stored here, because the
     * superclass may return a restored instance instead.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>(2);

    BeatsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = BeatsFragment.newInstance(0);
                break;
            case 1:
                fragment = BeatsFragment.newInstance(1);
                break;
            // Positions beyond the two pages get no fragment.
            default:
                fragment = null;
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Nullable
    public Fragment getFragmentByPosition(int position) {
        return fragments.get(position);
    }

}

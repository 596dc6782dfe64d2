/*
 * Pager adapter with exactly two pages: the free sound-pack fragment at index 0 and the paid one
 * at index 1. Both are created once in the constructor and returned by index.
 */
package com.ixronia.hhe.ui.soundpack.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixronia.hhe.ui.soundpack.FreeSoundPackFragment;
import com.ixronia.hhe.ui.soundpack.PaidSoundPackFragment;

import java.util.ArrayList;
import java.util.List;

public class SoundPackPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>(2);

    public SoundPackPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        initFragments();
    }

    private void initFragments(){
        fragments.clear();
        fragments.add(FreeSoundPackFragment.newInstance());
        fragments.add(PaidSoundPackFragment.newInstance());
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance on every call, which lets the activity reach a live page's
        // fragment through getItem.
        return fragments.get(position);
    }

}

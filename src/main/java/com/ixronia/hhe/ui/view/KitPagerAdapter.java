/*
 * Pager adapter holding the pages of one kit, chosen by the constant passed to the constructor.
 * KIT_1 and KIT_2 each load twenty fixed fragments, in page order by fragment number from 1 to 20.
 * Pages are created once, and the same instances are returned both as plain fragments for the
 * pager and as KitFragment for callers that need that type. Any other kit value leaves the list
 * empty, so the pager shows no pages.
 */
package com.ixronia.hhe.ui.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixronia.hhe.ui.kit.KitFragment;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag1;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag10;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag11;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag12;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag13;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag14;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag15;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag16;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag17;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag18;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag19;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag2;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag20;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag3;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag4;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag5;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag6;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag7;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag8;
import com.ixronia.hhe.ui.kit.mykit.MyKit1Frag9;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag1;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag10;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag11;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag12;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag13;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag14;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag15;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag16;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag17;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag18;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag19;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag2;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag20;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag3;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag4;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag5;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag6;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag7;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag8;
import com.ixronia.hhe.ui.kit.mykit.MyKit2Frag9;

import java.util.ArrayList;

public class KitPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kit selector values for the constructor; KIT_1 and KIT_2 are the only values that load any
     * pages.
     */
    public final static int KIT_1 = 1;

    public final static int KIT_2 = 2;

    /**
     * An initial capacity of 20 matches the number of pages each kit adds.
     */
    private final ArrayList<KitFragment> fragments = new ArrayList<>(20);

    public KitPagerAdapter(FragmentManager fragmentManager, int kit) {
        super(fragmentManager);
        initFragments(kit);
    }

    /**
     * The two checks are separate ifs, but a value can equal at most one constant, so either one
     * kit's set is loaded or none is.
     */
    private void initFragments(int kit){
        if (kit == KIT_1){
            initKit1Fragments();
        }
        if (kit == KIT_2){
            initKit2Fragments();
        }
    }

    /**
     * Clears first so the list holds only this kit's pages. Position 0 is fragment 1 and position
     * 19 is fragment 20; for example, position 9 returns the tenth fragment.
     */
    private void initKit1Fragments(){
        fragments.clear();
        fragments.add(MyKit1Frag1.newInstance());
        fragments.add(MyKit1Frag2.newInstance());
        fragments.add(MyKit1Frag3.newInstance());
        fragments.add(MyKit1Frag4.newInstance());
        fragments.add(MyKit1Frag5.newInstance());
        fragments.add(MyKit1Frag6.newInstance());
        fragments.add(MyKit1Frag7.newInstance());
        fragments.add(MyKit1Frag8.newInstance());
        fragments.add(MyKit1Frag9.newInstance());
        fragments.add(MyKit1Frag10.newInstance());
        fragments.add(MyKit1Frag11.newInstance());
        fragments.add(MyKit1Frag12.newInstance());
        fragments.add(MyKit1Frag13.newInstance());
        fragments.add(MyKit1Frag14.newInstance());
        fragments.add(MyKit1Frag15.newInstance());
        fragments.add(MyKit1Frag16.newInstance());
        fragments.add(MyKit1Frag17.newInstance());
        fragments.add(MyKit1Frag18.newInstance());
        fragments.add(MyKit1Frag19.newInstance());
        fragments.add(MyKit1Frag20.newInstance());
    }

    /**
     * Same layout as kit 1 but with the second kit's fragments, at positions 0 to 19.
     */
    private void initKit2Fragments(){
        fragments.clear();
        fragments.add(MyKit2Frag1.newInstance());
        fragments.add(MyKit2Frag2.newInstance());
        fragments.add(MyKit2Frag3.newInstance());
        fragments.add(MyKit2Frag4.newInstance());
        fragments.add(MyKit2Frag5.newInstance());
        fragments.add(MyKit2Frag6.newInstance());
        fragments.add(MyKit2Frag7.newInstance());
        fragments.add(MyKit2Frag8.newInstance());
        fragments.add(MyKit2Frag9.newInstance());
        fragments.add(MyKit2Frag10.newInstance());
        fragments.add(MyKit2Frag11.newInstance());
        fragments.add(MyKit2Frag12.newInstance());
        fragments.add(MyKit2Frag13.newInstance());
        fragments.add(MyKit2Frag14.newInstance());
        fragments.add(MyKit2Frag15.newInstance());
        fragments.add(MyKit2Frag16.newInstance());
        fragments.add(MyKit2Frag17.newInstance());
        fragments.add(MyKit2Frag18.newInstance());
        fragments.add(MyKit2Frag19.newInstance());
        fragments.add(MyKit2Frag20.newInstance());
    }

    @Override
    public int getCount() {
        // 20 for either kit and 0 for an unrecognised kit value, since it reflects whatever
        // initFragments loaded.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to getCount()-1 throw from the list.
        return fragments.get(position);
    }

    /**
     * The same object getItem returns, typed as KitFragment so callers need no cast.
     */
    public KitFragment getKitFragment(int position){
        return fragments.get(position);
    }

}

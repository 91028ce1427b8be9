/*
 * Serves a fixed, prebuilt list of fragments to a ViewPager2. createFragment returns the existing
 * instance at that position rather than a new one, and the page count is the list size, so
 * positions must stay within the list.
 */
package cn.galvilio.ui.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.galvilio.base.page.ICAFBaseFragment;

import java.util.List;

public class ICMHomeViewPagerAdapter extends FragmentStateAdapter {


    public List<ICAFBaseFragment> fragments;

    public ICMHomeViewPagerAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle, List<ICAFBaseFragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}

/*
 * Keeps the pages of a ViewPager as HolderFragment objects in a static list, so every PagerAdapter
 * instance and the static helpers share one set of pages. AddPage and removePage change that list
 * together with the fragmentListSize count, the returnedIndex counter and AdapterCache, one cache
 * entry per page position; clear resets all four.
 */
package com.fennolio.varcalculator;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

//Adapter for ViewPager
class PagerAdapter extends FragmentStatePagerAdapter {

	//List of HolderFragment
	@SuppressLint("UseSparseArrays")
	private static ArrayList<HolderFragment> fragmentList = new ArrayList<>(BaseActivity.INDEX);
	/**
	 * Tracks the page count apart from fragmentList.size(); getFragment bounds keys by it, so it
	 * must move in step with the list.
	 */
	private static int fragmentListSize = 0;
	private static boolean showInterstitial = true;

	private boolean[] isExpanded = {true};
	private AdapterCache adapterCache;
	private static int returnedIndex;

	PagerAdapter(FragmentManager fm, MainActivity mainActivity) {
		super(fm);
		adapterCache = new AdapterCache(mainActivity);
		if (!BaseActivity.addPageInStart) isExpanded = BaseActivity.isExpanded;
	}


	static boolean isShowInterstitial() {
		return showInterstitial;
	}

	static void setShowInterstitial(boolean showInterstitial) {
		PagerAdapter.showInterstitial = showInterstitial;
	}


	static int getIndex() {
		// Hands out the current value, then adds one: three calls return 0, 1, 2; removePage steps
		// it back by one and clear returns it to 0.
		return returnedIndex++;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	HolderFragment getFragment(int key) {
		return (key > -1 && key < fragmentListSize) ? fragmentList.get(key) : null;
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	void AddPage() {
		// Registered at the old count, which is the position the new fragment is about to take, so
		// cache and list indices match.
		adapterCache.addNewAdapter(fragmentListSize);
		fragmentList.add(HolderFragment.newInstance());
		fragmentListSize = fragmentListSize + 1;
	}

	static void setPage(HolderFragment fragment, int index) {
		fragmentList.set(index, fragment);
	}

	//This method enables the dataSet of a ViewPage to change
	@Override
	public int getItemPosition(@NonNull Object object) {
		final int pos = fragmentList.indexOf(object);
		return pos == -1 ? POSITION_NONE : pos;   //POSITION_NONE: if returned will cause the respective fragment to be destroyed and new one created
	}

	//Method used to delete a page from the Viewpager
	void removePage(int position) {
		fragmentList.remove(position);
		adapterCache.removeAdapter(position);
		notifyDataSetChanged();
		fragmentListSize = fragmentListSize - 1;
		returnedIndex--;
	}

	static int getPages() {
		return fragmentList.size();
	}

	static void clear() {
		fragmentListSize = 0;
		fragmentList.clear();
		returnedIndex = 0;
		AdapterCache.clear();
	}

}

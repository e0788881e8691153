/*
 * Fragment for one grid page: it shows the RecyclerView adapter cached for the pager index current
 * at creation. newInstance copies the row count from DisplaySizes, so getUnits must already have
 * run. The view is inflated once and reused, and later onCreateView calls only refresh the
 * adapter. On the first onActivityCreated the page registers itself with PagerAdapter, and page 0
 * also starts the activity's first calculation.
 */
package com.fennolio.varcalculator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HolderFragment extends Fragment {

    RecyclerView recyclerView;

    RecyclerViewAdapter recyclerViewAdapter;
    SwipeHelper swipeHelper;
    View fragmentView;
    ItemTouchHelper touchHelper;
    int spanCount,index;

    private MainActivity mainActivity;
    boolean setPage = true;

    public static HolderFragment newInstance() {

        HolderFragment f = new HolderFragment();
        // Read when the fragment is created, not when its view is built.
        f.spanCount = DisplaySizes.getSpanCount();
        return f;

    }


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ){

        // Keeps the inflated view across onCreateView calls so the grid and its helpers are set up
        // only once.
        if(fragmentView == null){

            fragmentView = inflater.inflate(R.layout.fragment_main, container, false);
            recyclerView = fragmentView.findViewById(R.id.recycleView);

            index = PagerAdapter.getIndex();
            recyclerViewAdapter = AdapterCache.getAdapter(index);
            // The activity reference comes from the cached adapter, which onActivityCreated needs
            // later.
            mainActivity = recyclerViewAdapter.mainActivity;
            setRecyclerView();

        }else {
            recyclerViewAdapter.notifyDataSetChanged();
        }

        return fragmentView;

    }

    private void setRecyclerView(){

        recyclerView.setAdapter(recyclerViewAdapter);
        // Fixes the grid height to the value DisplaySizes derived from the button rows.
        KeyLayoutClass.setDimensions(recyclerView,DisplaySizes.getRecyclerView_height(), ViewGroup.LayoutParams.MATCH_PARENT);

        swipeHelper = new SwipeHelper(mainActivity);
        touchHelper = new ItemTouchHelper(swipeHelper);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // Horizontal orientation makes spanCount the number of rows; horizontal scrolling is
        // disabled.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.HORIZONTAL) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Runs once per fragment instance, even if the activity is created again.
        if(setPage){
            PagerAdapter.setPage(this,index);
            setPage = false;
            // Only the first page sets up the activity's page state and runs the first
            // calculation.
            if(index == 0){
                mainActivity.onPageChanged(0);
                mainActivity.setFx(true);
                mainActivity.calculate(BaseActivity.Exp,false);
            }
        }
        super.onActivityCreated(savedInstanceState);

    }


}

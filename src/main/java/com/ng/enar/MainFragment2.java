/*
 * Fills a list with one row per title the database returns, pairing each title with the id at the
 * same index, and sets those rows on the list through a ChaptersAdapter. Search, rate and share
 * come from the parent fragment, which owns the items, titles, ids and adapter fields assigned
 * here.
 */
package com.ng.enar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * The first list: every book. Search, rate and share work as in ModeOneListFragment; only the
 * rows differ.
 */
public class MainFragment2 extends ModeOneListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_activity, container, false);
        setHasOptionsMenu(true);
        appContext = getActivity();
        // getAllTitles and getAllIds must return the same books in the same order; the loop below
        // reads ids[i] for each title, so a shorter id array throws
        // ArrayIndexOutOfBoundsException.
        titles = database.getAllTitles();
        ids = database.getAllIds();

        menuList = view.findViewById(R.id.menu_list);
        // Clearing first keeps one row per title when onCreateView runs again for the same
        // fragment, as when it is detached and reattached.
        items.clear();
        for (int i = 0; i < titles.length; i++) {
            items.add(new Favourite(titles[i], ids[i]));
        }
        adapter = new ChaptersAdapter(appContext, items);
        menuList.setAdapter(adapter);
        return view;
    }


    public interface OnFragmentInteractionListener {

    }
}

/*
 * Shows the chapters rows whose mode is 2 as a searchable list in the action bar. onCreate opens
 * the hymns database, and onCreateView reads the mode-2 titles and ids from it, pairs them by
 * index into Favourite items and binds them through a ChaptersAdapter. onDestroy closes the
 * database, so the helper's lifetime matches the fragment's. onCreateOptionsMenu inflates the
 * search menu and registers this fragment as the search view's listener, so each typed character
 * refilters the adapter. Rate and share menu items hand off to a store app, a browser or a share
 * chooser.
 */
package com.ng.enar;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.ng.enar.db.HymnsDbHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnFragmentInteractionListener}
 * interface.
 */
public class ModeTwoListFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    ListView menuList;
    private HymnsDbHelper database;
    String[] titles, ids;
    /**
     * Adapter data owned by the fragment, so it persists across view recreation and is emptied
     * before each rebuild.
     */
    ArrayList<Favourite> items = new ArrayList<>();
    Context appContext;
    /**
     * Filled in onCreateOptionsMenu; setupSearchView relies on it being set already.
     */
    private SearchView searchView;
    ChaptersAdapter adapter;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ModeTwoListFragment() {


    }


    /**
     * Marker interface check in onAttach fails fast. Any context that does not implement
     * OnFragmentInteractionListener raises a RuntimeException. The cast result is not kept.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The file is checked and, if needed, created before it is opened; an IOException here
        // becomes an Error.
        database = new HymnsDbHelper(getActivity());
        try {
            database.ensureDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        try {
            database.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;
        }

    }


    private void setupSearchView() {

        // Collapsed to an icon until the user expands it.
        searchView.setIconifiedByDefault(true);


        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            // The activity's own searchable config is the default; every global searchable whose
            // suggest authority starts with applications overrides it, leaving the last match.
            List<SearchableInfo> searchables = searchManager.getSearchablesInGlobalSearch();
            // Try to use the "applications" global search provider
            SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
            for (SearchableInfo inf : searchables) {
                if (inf.getSuggestAuthority() != null
                        && inf.getSuggestAuthority().startsWith("applications")) {
                    info = inf;
                }
            }
            searchView.setSearchableInfo(info);
        }
        // Routes query text and close events back to this fragment.
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.search_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // The action view can only be found once the menu resource has been inflated, which is why
        // setupSearchView comes last.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        setupSearchView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_activity, container, false);
        // Opts into options-menu callbacks; without it no search, rate or share items are created.
        setHasOptionsMenu(true);
        appContext = getActivity();
        // Titles and ids come from two separate queries and are paired by index; an ids array
        // shorter than titles throws ArrayIndexOutOfBoundsException.
        titles = database.getModeTwoTitles();
        ids = database.getModeTwoIds();
        menuList = view.findViewById(R.id.menu_list);
        // Emptied first because items outlives the view, so a rebuilt view would otherwise show
        // each row twice.
        items.clear();
        for (int i = 0; i < titles.length; i++) {
            items.add(new Favourite(titles[i], ids[i]));
        }
        adapter = new ChaptersAdapter(appContext, items);
        menuList.setAdapter(adapter);


        return view;
    }


    @Override
    public boolean onClose() {
        // False keeps the default close behaviour of clearing the query and collapsing the view.
        return false;
    }


    /**
     * Empty marker type that only the onAttach check uses.
     */
    public interface OnFragmentInteractionListener {

    }


    @Override
    public void onDestroy() {
        // Releases the read-only handle opened in onCreate along with the helper's own connection.
        database.close();
        super.onDestroy();
    }


    @Override
    public boolean onQueryTextSubmit(String s) {

        // Submission is left to the search view's default handling; filtering is already done on
        // each change.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String s) {

        // Needs the adapter created in onCreateView; the filter runs first and the notify then
        // redraws the list with its result.
        adapter.filter(s);


        adapter.notifyDataSetChanged();


        // True tells the search view this change was handled here.
        return true;
    }


    @Override
    public void onDetach() {

        super.onDetach();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.rate:

                // The rating toast shows before the store app is launched.
                Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.rating), Toast.LENGTH_LONG).show();

                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent i = new Intent(Intent.ACTION_VIEW, uri);


                // Without an app for the market scheme, ActivityNotFoundException sends the user
                // to the web store page for this package instead.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException anf) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }

                return true;

            case R.id.share:


                // Builds a plain-text share message from the get string plus the store link, shown
                // through a chooser titled with sharingoption.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.get) + " http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.sharingoption)));


                return true;
            default:
                // Unhandled items fall through to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }


}

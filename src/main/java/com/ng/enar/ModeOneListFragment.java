/*
 * Lists the chapters rows whose mode is 1 and filters them as the user types in the action-bar
 * search view. onCreate opens the hymns database through HymnsDbHelper, and onCreateView reads the
 * mode-1 titles and ids, pairs them into Favourite items and hands them to a ChaptersAdapter.
 * onDestroy closes the database, so the database field must be open before onCreateView runs and
 * is not usable after onDestroy. onCreateOptionsMenu inflates the search menu and wires the search
 * view back to this fragment, whose query callbacks drive the adapter's filter. The same menu
 * offers rate and share actions that launch other apps.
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
 * Activities containing this fragment MUST implement the {@link OldTestamentListener}
 * interface.
 * <p/>
 * Same structure as ModeTwoListFragment, but the list holds rows with mode=1.
 */
public class ModeOneListFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    ListView menuList;
    HymnsDbHelper database;
    String[] titles, ids;
    /**
     * Backing list for the adapter; it belongs to the fragment rather than the view, so it
     * survives a view being rebuilt.
     */
    ArrayList<Favourite> items = new ArrayList<>();
    Context appContext;
    /**
     * Assigned in onCreateOptionsMenu; setupSearchView dereferences it, so it may only run after
     * that lookup.
     */
    private SearchView searchView;
    ChaptersAdapter adapter;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ModeOneListFragment() {


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OldTestamentListener; any other host fails at attach time with a
        // RuntimeException, and the cast result is not kept.
        if (context instanceof OldTestamentListener) {
            OldTestamentListener listener = (OldTestamentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ensureDatabase runs before openDatabase so the helper can create a database file when
        // none opens; an IOException from it is turned into an Error.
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

        // The search view starts collapsed to an icon until the user taps it.
        searchView.setIconifiedByDefault(true);


        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            // Starts from the activity's own searchable config and replaces it with each global
            // searchable whose suggest authority begins with applications, so the last such match
            // wins.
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
        // This fragment handles both query text and close events itself.
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.search_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // The search item's action view exists only after the menu is inflated above, so this
        // lookup and setupSearchView must follow the inflate.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        setupSearchView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_activity, container, false);
        // Without this call the host never calls onCreateOptionsMenu, so neither the search view
        // nor the rate and share items appear.
        setHasOptionsMenu(true);
        appContext = getActivity();
        // Titles and ids are separate queries paired by index. A shorter ids throws
        // ArrayIndexOutOfBoundsException.
        titles = database.getModeOneTitles();
        ids = database.getModeOneIds();

        menuList = view.findViewById(R.id.menu_list);
        // Because items outlives the view, clearing it keeps a recreated view from listing every
        // row twice.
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
        // Returning false keeps the search view's default close behaviour of clearing the text and
        // collapsing.
        return false;
    }


    /**
     * Empty marker type; onAttach checks only whether the host implements it.
     */
    public interface OldTestamentListener {

    }


    @Override
    public void onDestroy() {
        // Closes the read-only handle opened in onCreate together with the helper.
        database.close();
        super.onDestroy();
    }


    @Override
    public boolean onQueryTextSubmit(String s) {

        // Returning false leaves submission to the search view's default handling; filtering
        // already happens on every text change.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String s) {

        // Uses the adapter built in onCreateView; each keystroke refilters, and the notify makes
        // the list redraw with the filtered rows.
        adapter.filter(s);


        adapter.notifyDataSetChanged();


        // True reports the change as handled by this listener.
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

                // The toast appears first, and then the store app opens for this package.
                Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.rating), Toast.LENGTH_LONG).show();

                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent i = new Intent(Intent.ACTION_VIEW, uri);


                // A device with no app for the market scheme throws ActivityNotFoundException, so
                // the catch opens the same package through the web store address instead.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException anf) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }

                return true;

            case R.id.share:


                // A plain-text send intent carrying the get string followed by the store link for
                // this package; the chooser title comes from sharingoption.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.get) + " http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.sharingoption)));


                return true;
            default:
                // Any other menu item goes to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }


}

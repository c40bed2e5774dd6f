/*
 * Shows the rows of the favourites table in a searchable list and adds rate and share menu
 * actions. onCreate prepares and opens the database through FavouritesDbHelper. onCreateView then
 * reads every row into the favourites list and hands that list to a FavouritesAdapter.
 * onCreateOptionsMenu wires the search action view so each change in the query text filters the
 * adapter, which edits the favourites list in place. The helper is closed in onDestroy.
 */
package com.ng.enar;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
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

import com.ng.enar.db.FavouritesDbHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainFragment3 extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    Context appContext;
    public static InputStream inputStream;
    private SQLiteDatabase database;
    private FavouritesDbHelper dbHelper;
    FavouritesAdapter adapter;
    ArrayList<Favourite> favourites = new ArrayList<Favourite>();
    ListView menuList;
    private SearchView searchView;

    public static InputStream getInputStream() {
        return inputStream;
    }

    public MainFragment3() {
    }
    /**
     * Requires searchView to be assigned already; onCreateOptionsMenu sets it just before calling
     * this.
     */
    private void setupSearchView() {
        searchView .setIconifiedByDefault(true);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            List<SearchableInfo> searchables = searchManager.getSearchablesInGlobalSearch();

            // Try to use the "applications" global search provider
            SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
            // Starts from this activity's own searchable info and replaces it with any global
            // searchable whose suggest authority starts with "applications"; if several match, the
            // last one wins.
            for (SearchableInfo inf : searchables) {
                if (inf.getSuggestAuthority() != null && inf.getSuggestAuthority().startsWith("applications")) {
                    info = inf;
                }
            }
            searchView .setSearchableInfo(info);
        }

        searchView .setOnQueryTextListener(this);
        searchView .setOnCloseListener(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the marker interface, otherwise attaching fails with a
        // RuntimeException.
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
        // Created here because onCreateView, which runs after onCreate, needs it to get the
        // database.
        dbHelper = new FavouritesDbHelper(getActivity());
        try {


            // The database must exist before it is opened; an IOException stops the fragment with
            // an Error instead of continuing without data.
            dbHelper.ensureDatabase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }

        try {
            dbHelper.openDatabase();
        } catch (SQLException sqle) {
            throw sqle;

        }

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        setupSearchView();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.main_activity, container, false);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the search,
        // rate and share items would not appear.
        setHasOptionsMenu(true);
        appContext = getActivity();
        // open the database for writing
        database = dbHelper.getWritableDatabase();

        // Every row is read again on each layout inflation.
        Cursor c = database.rawQuery("SELECT * FROM favourites", null);
        // Cleared first so that a repeated onCreateView does not append duplicate rows.
        favourites.clear();

        // moveToFirst returns false on an empty table, which leaves the list empty.
        if (c.moveToFirst()) {
            do {
                c.getInt(c.getColumnIndex("id"));

                String title = c.getString(c.getColumnIndex("title"));
                String message = c.getString(c.getColumnIndex("message"));
                favourites.add(new Favourite(title, message));
            } while (c.moveToNext());
        }
        c.close();

        menuList = view.findViewById(R.id.menu_list);
        // The adapter displays favourites itself, so its filter calls change the contents of this
        // field.
        adapter = new FavouritesAdapter(
                appContext, favourites);

        menuList.setAdapter(adapter);


        return view;
    }


    @Override
    public boolean onClose() {
        // Returning false lets the SearchView carry out its default close behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // filter already calls notifyDataSetChanged; returning true marks the text change as
        // handled.
        adapter.filter(newText);
        adapter. notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // False leaves submission to the SearchView's default handling, since filtering already
        // happened as the text changed.
        return false;
    }




    @Override
    public void onDestroy() {
        // Closes the helper opened in onCreate so the database is released along with the
        // fragment.
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.rate) {
            Toast.makeText(getActivity().getApplicationContext(),
                    getResources().getString(R.string.rating), Toast.LENGTH_LONG).show();

            // Tries a store app through the market scheme first; if no activity can handle it, the
            // catch opens the same listing over http instead.
            final Uri marketUri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            try {
                startActivity(rateAppIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
            }
            return true;
        }else
        if (id == R.id.share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The shared text is the "get" string resource, a space, then the store listing URL
            // built from this package name.
            String shareMessage = getResources().getString(R.string.get) +" "+ "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // A chooser titled with the sharingoption string lets the user pick which app receives
            // the text.
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.sharingoption)));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public interface OnFragmentInteractionListener {
    }
}

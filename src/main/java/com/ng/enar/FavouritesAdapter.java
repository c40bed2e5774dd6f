/*
 * Feeds a list view with Favourite titles and, on a row tap, opens MainContentsActivity with the
 * entry's title and message as extras. The displayed list is the caller's own object, and filter
 * refills it in place from a full copy taken at construction.
 */
package com.ng.enar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FavouritesAdapter extends BaseAdapter {
    /**
     * Shared with the caller rather than copied, so clearing it here also empties the list the
     * caller holds.
     */
    private List<Favourite> items = null;
    Context context;
    /**
     * Snapshot of the items at construction time; it is the only source filter rebuilds from.
     */
    private ArrayList<Favourite> allItems;
    public class ViewHolder {

        TextView textView;
    }
    LayoutInflater inflater;

    public FavouritesAdapter(Context context,
                           List<Favourite> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList<>();
        this.allItems.addAll(items);
    }

    /**
     * Lowercases both the query and each title with the default locale and keeps titles containing
     * the query. For example, "ta" matches "Start" and "Tab". An empty string brings back all
     * items, and a null query throws.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (Favourite item : allItems) {
                if (item.getTitle().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    items.add(item);
                }
            }

        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Favourite getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position-based, so the same Favourite gets a different id once the list is filtered.
        return position;
    }

    @Override
    public View getView(final int position
            , View view
            , ViewGroup parent
    ) {

        final ViewHolder holder;

        // A new row is inflated only when there is no recycled view; otherwise the holder saved in
        // its tag is reused.
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(
                    R.layout.custom_list
                    , null);

            holder.textView = view
                    .findViewById(R.id.txt);


            view.setTag(holder);


        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set a title
        holder.textView.setText(items.get(position).getTitle());

        // Replaced on each bind so that a reused row opens the entry it currently shows, looked up
        // by position when tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(context, MainContentsActivity.class);
                nextScreen.putExtra("title", items.get(position).getTitle());
                nextScreen.putExtra("message", items.get(position).getMessage());
                context.startActivity(nextScreen);

            }
        });




        return view;
    }
}

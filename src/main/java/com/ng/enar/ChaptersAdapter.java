/*
 * Feeds a list view with Favourite titles and, on a row tap, opens ChaptersActivity with that
 * entry's title and message as extras. The caller's list is what gets displayed, while a private
 * copy taken at construction keeps the full set that filter rebuilds from.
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

public class ChaptersAdapter extends BaseAdapter {
    /**
     * This is the same list object the caller passed in, so filter clears and refills the caller's
     * list as well.
     */
    private List<Favourite> items = null;
    Context context;
    /**
     * Copied once in the constructor, so items added to the caller's list later are never seen by
     * filter.
     */
    private ArrayList<Favourite> allItems;
    public class ViewHolder {

        TextView textView;
    }
    LayoutInflater inflater;

    public ChaptersAdapter(Context context,
                           List<Favourite> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList<>();
        this.allItems.addAll(items);
    }

    /**
     * Matches titles case-insensitively by substring in the default locale. For example, "ab"
     * keeps "Abc" and "Cab" but drops "Xyz", and an empty query restores every item. charText must
     * not be null.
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
        // The id is the position in the current filtered list, so it changes after filtering.
        return position;
    }

    @Override
    public View getView(final int position
            , View view
            , ViewGroup parent
    ) {

        final ViewHolder holder;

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

        // Set again on every bind because a recycled row would otherwise keep the listener for its
        // old position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextScreen = new Intent(context, ChaptersActivity.class);
                nextScreen.putExtra("title", items.get(position).getTitle());
                nextScreen.putExtra("message", items.get(position).getMessage());
                context.startActivity(nextScreen);

            }
        });




        return view;
    }
}

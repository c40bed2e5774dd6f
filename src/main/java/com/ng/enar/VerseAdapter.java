package com.ng.enar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a fixed array of verse strings. The array is held, not copied, and its length sets the row
 * count.
 */
public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.ViewHolder> {

    private String[] verses;
    private LayoutInflater inflater;
    private VerseAdapter.OnItemClickListener listener;

    // data is passed into the constructor
    VerseAdapter(Context context, String[] data) {
        this.inflater = LayoutInflater.from(context);
        this.verses = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public VerseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(VerseAdapter.ViewHolder holder, int position) {

        holder.verseText.setText(verses[position]);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return verses.length;
    }

    /**
     * Gives the raw array entry at the position passed to the click listener.
     */
    String getVerse(int position) {
        return verses[position];
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView verseText;

        ViewHolder(View itemView) {
            super(itemView);
            verseText = itemView.findViewById(R.id.info_text);
            // Each holder is its own click listener, so the position is read when the click
            // happens, not when the row is bound.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored until a listener is set.
            if (listener != null) listener.onItemClick(view, getAdapterPosition());
        }
    }

    void setOnItemClickListener(VerseAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

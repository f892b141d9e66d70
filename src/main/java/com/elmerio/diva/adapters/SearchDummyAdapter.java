/*
 * Shows a fixed number of hospital-row layouts with no data bound, as loading placeholders.
 */
package com.elmerio.diva.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.diva.R;

/**
 * Placeholder hospital rows shown while a search is loading.
 */
public class SearchDummyAdapter extends RecyclerView.Adapter<SearchDummyAdapter.ViewHolder> {

    private static final int PLACEHOLDER_ROWS = 6;
    private final Context context;

    public SearchDummyAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // applies the row's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_hospital, parent, false));
    }

    /**
     * Nothing is bound, so each row shows the layout's default content.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count is fixed at six, whatever the search returns.
        return PLACEHOLDER_ROWS;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Binds a list of strings to the platform's single-line list rows, one string per row, and shares
 * its holder with subclasses that change only how a row is bound. The list is kept by reference,
 * so a caller that changes it must notify the adapter itself.
 */
package com.zentatec.diamond.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists texts, one row each: the referred users' names in Group.
 */
public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {
    final List<String> list;

    public GroupAdapter(List<String> list) {
        this.list = list;
    }

    /**
     * Holds the row's root TextView directly, because the inflated layout consists of nothing but
     * that view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast relies on simple_list_item_1 having a TextView as its root; TaskAdapter and the
        // nested subclass reuse this same holder.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** The notification texts in Notification. */
    public static class MultiViewTypeAdapter extends GroupAdapter {
        public MultiViewTypeAdapter(Context context, List<String> list) {
            super(list);
        }
    }
}

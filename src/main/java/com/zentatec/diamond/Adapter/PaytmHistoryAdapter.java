/*
 * Shows the withdrawal history as two-line platform rows, pairing the amounts list and the times
 * list by index. The row count comes from the amounts list, so both lists must be the same length:
 * a shorter times list throws on bind, and extra times entries are never shown.
 */
package com.zentatec.diamond.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A row a withdrawal: its amount and its time.
 */
public class PaytmHistoryAdapter extends RecyclerView.Adapter<PaytmHistoryAdapter.ViewHolder> {
    private final List<String> amounts;
    private final List<String> times;

    public PaytmHistoryAdapter(List<String> amounts, List<String> times) {
        this.amounts = amounts;
        this.times = times;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView amount, time;

        ViewHolder(View row) {
            super(row);
            // text1 and text2 are the two TextViews that simple_list_item_2 provides; finding them
            // once in the holder means binding only has to set text.
            amount = row.findViewById(android.R.id.text1);
            time = row.findViewById(android.R.id.text2);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Prefixes the rupee sign, so the amount "50" shows as "₹ 50".
        holder.amount.setText("₹ " + amounts.get(position));
        holder.time.setText(times.get(position));
    }

    @Override
    public int getItemCount() {
        return amounts.size();
    }
}

/*
 * Reuses GroupAdapter's rows but ignores the contents of the strings. Row i is labelled "Task
 * i+1", and the list only supplies the row count.
 */
package com.zentatec.diamond.Adapter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zentatec.diamond.Activity.TaskView;

import java.util.List;

/**
 * A row a task; tapping row i opens TaskView with the zero-based "position" i as a String.
 */
public class TaskAdapter extends GroupAdapter {

    public TaskAdapter(List<String> list) {
        super(list);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Labels are one-based while the extra stays zero-based, so the third row reads "Task 3"
        // and sends "2".
        holder.text.setText("Task " + (position + 1));
        holder.text.setOnClickListener(v -> {
            Context context = v.getContext();
            context.startActivity(new Intent(context, TaskView.class).putExtra("position", String.valueOf(position)));
        });
    }
}

/*
 * Base list adapter that owns a list of items, treats a null list as empty, and refreshes attached
 * views after each replace or append. Subclasses build rows in getItemView. Before that, getView
 * calls onReachEnd whenever the row being drawn is the last one.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericListAdapter<T> extends BaseAdapter {
    /**
     * Guards only the swap or growth of items; notifyDataSetChanged runs after the lock is
     * released.
     */
    protected final Object lock = new Object();
    protected Context context;
    protected List<T> items;
    private LayoutInflater inflater;
    private boolean autoNotify = true;

    public GenericListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setItems(items);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        synchronized (lock) {
            if (items == null) {
                this.items = new ArrayList<T>();
            } else {
                // Keeps the caller's list itself, so later addItems calls mutate that same list
                // and fail if it cannot be modified.
                this.items = items;
            }
        }
        if (autoNotify) {
            this.notifyDataSetChanged();
        }
    }

    public void addItems(List<? extends T> items) {
        synchronized (lock) {
            if (this.items == null) {
                this.items = new ArrayList<T>();
            }
            // On the usual List implementations, a null argument makes addAll throw
            // NullPointerException.
            this.items.addAll(items);
        }
        if (autoNotify) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        autoNotify = true;
    }

    protected abstract void onReachEnd();

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With 10 items, drawing position 9 triggers onReachEnd. Redrawing that row later triggers
        // it again, so implementations must tolerate repeat calls.
        if (position == getCount()-1) {
            onReachEnd();
        }
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}

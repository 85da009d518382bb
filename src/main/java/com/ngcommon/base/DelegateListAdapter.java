/*
 * Adapts a ListView to a Delegate. The constructor installs this adapter and its click and
 * long-click listeners on the given list, and every adapter query and row click is then forwarded
 * to the delegate unchanged. The delegate owns the count, items, ids and row views, so its answers
 * must agree with each other. After its data changes, the list learns of it only through
 * notifyDataSetChanged on this adapter.
 */
package com.ngcommon.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A list adapter that leaves rows and clicks to its delegate. It sets itself as the list's adapter.
 */
public class DelegateListAdapter extends BaseAdapter {

    public interface Delegate {
        int getCount();

        Object getItem(int position);

        long getItemId(int position);

        void onItemLongClick(int position);

        View getView(int position, View convertView, ViewGroup parent);

        void onItemAction(int position, int category);

        void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId);
    }

    /**
     * Set in the constructor and read by every forwarded call, so a null delegate fails on the
     * first list query or click.
     */
    Delegate delegate;

    /**
     * The two resource ids are 0 in every caller: the delegate builds each row itself.
     */
    public DelegateListAdapter(Activity activity, ListView listView, int resource, int textViewResourceId, Delegate delegate) {
        this.delegate = delegate;

        // Installing itself here means the caller makes no separate setAdapter call; the list may
        // query the delegate from this point, so the delegate must be ready before the adapter is
        // built.
        listView.setAdapter(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                delegate.onItemClick(adapterView, view, position, rowId);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                delegate.onItemLongClick(position);
                // Returning true marks the long click as consumed, so no ordinary click or context
                // menu follows it.
                return true;
            }
        });
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return delegate.getView(position, convertView, parent);
    }
}

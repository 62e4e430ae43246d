/*
 * Supplies item views by index and a view for empty slots, reports the item count, and lets
 * observers subscribe to data set changes; convertView lets a previous view be reused.
 */
package com.pridaza.custom.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter
{
    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    int getItemsCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}

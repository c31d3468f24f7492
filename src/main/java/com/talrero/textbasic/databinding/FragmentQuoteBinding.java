/*
 * Wraps a fragment_quote view: bind looks up the layout, the list and the fab once by id and keeps
 * them in final fields, so callers read these views without repeated lookups.
 */
package com.talrero.textbasic.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrero.textbasic.R;

/**
 * View binding of fragment_quote.
 */
public final class FragmentQuoteBinding {
    public final ViewGroup layout;
    public final RecyclerView list;
    public final View fab;

    private FragmentQuoteBinding(View root) {
        layout = root.findViewById(R.id.layout);
        list = root.findViewById(R.id.list);
        fab = root.findViewById(R.id.fab);
    }

    /**
     * Each call builds a new binding; findViewById gives null for an id the view does not hold.
     */
    public static FragmentQuoteBinding bind(View view) {
        return new FragmentQuoteBinding(view);
    }
}

// Stand-in for the widget library's BaseViewHolder: makes one ListView row and binds an item to it.
package com.github.widget.listview;

import android.view.View;

public interface BaseViewHolder<T> {
    View createView();

    void onBind(T item, int position);
}

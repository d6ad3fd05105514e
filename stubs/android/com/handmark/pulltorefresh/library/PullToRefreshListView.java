// Working replacement for PullToRefresh (com.handmark.pulltorefresh.library), written for this project: pull to refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The layout's attributes (divider, selector...) go to the list too; its id is its own. */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // Like the library's list, whose first row is its pull header: item positions count it.
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }
}

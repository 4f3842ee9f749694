package com.zalnera.android.basic.app.fragment.list;

import android.text.TextUtils;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.IBaseNetView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbsPresenter;

/**
 * A paged list screen: the presenter loads pages by cursor (loadData(true) the first page,
 * loadData(false) the next one) and hands each page to onDataLoaded, which keeps the items and
 * tells the view the whole list and whether more pages follow.
 */
public interface ListContract {

    interface View<T> extends IBaseNetView {

        /** The whole list, replacing what is shown. */
        void setData(List<T> list);

        /** Whether another page can be loaded. */
        void setHasMore(boolean hasMore);

        void addItem(int position, T item);

        void removeItem(T item);
    }

    abstract class Presenter<T, V extends View<T>> extends AbsPresenter<V> {

        /** Cursor of the next page; null or empty for the first one. */
        protected String cursor;
        /** The items of every page loaded so far. */
        protected final List<T> items = new ArrayList<>();

        public Presenter(V view) {
            super(view);
        }

        /** Loads the first page (refresh) or the page after {@link #cursor}. */
        public abstract void loadData(boolean refresh);

        /** Takes a loaded page: keeps its items (after the earlier ones unless refresh) and cursor. */
        public void onDataLoaded(CommonList<T> page, boolean refresh) {
            if (refresh) items.clear();
            if (page != null && page.items != null) items.addAll(page.items);
            cursor = page == null ? null : page.next_cursor;
            V view = getView();
            if (view == null) return;
            view.setData(items);
            view.setHasMore(!TextUtils.isEmpty(cursor));
        }
    }
}

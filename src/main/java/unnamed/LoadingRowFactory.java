/*
 * Creates and binds the row shown while more items load. DEFAULT inflates R.layout.loading_row
 * without attaching it to parent, leaving the caller to add it, and binds nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.android.basic.R;

public interface LoadingRowFactory {

    LoadingRowFactory DEFAULT = new LoadingRowFactory() {

        @Override
        public View createLoadingRow(int itemViewType, ViewGroup parent) {
            return LayoutInflater.from(parent.getContext())
                                 .inflate(R.layout.loading_row, parent, false);
        }

        @Override
        public void bindLoadingRow(int itemViewType, View view) {

        }
    };

    View createLoadingRow(int itemViewType, ViewGroup parent);

    void bindLoadingRow(int itemViewType, View view);
}

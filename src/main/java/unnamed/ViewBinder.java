/*
 * View holder base whose setData ignores its data, with two raw-typed nested subclasses that do
 * the same, for rows that only show a view. getContentView returns the provider's view when one
 * was given, and the holder's own view otherwise.
 */
package unnamed;

import android.view.View;

public class ViewBinder<DataType> extends BaseViewHolder<DataType> {

    /**
     * As raw subclasses, both accept any data type. Their bodies are empty, so the two classes
     * behave the same.
     */
    public static class PlainViewBinder extends ViewBinder {
        public PlainViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(Object o) {

        }
    }

    public static class DefaultViewBinder extends ViewBinder {
        public DefaultViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(Object o) {

        }
    }

    /**
     * Base constructor. Void providers
     */
    public ViewBinder(View itemView) {
        super(itemView);
    }

    /**
     * Base constructor. Given view providers
     */
    public ViewBinder(ViewProvider viewProvider) {
        super(viewProvider);
    }

    @Override
    public void setData(DataType data) { }

    // Prefers the provider's view over the fixed one
    public View getContentView() {
        if(viewProvider != null) {
            return viewProvider.getView();
        }
        return this.view;
    }
}

/*
 * Builds and binds the two trailing rows for LoadMoreAdapter. The only mutable state is the error
 * flag and retry listener set by setError, and they are read at each bind of the load-more row, so
 * a change shows only after the adapter rebinds that row. Because setError changes the instance
 * itself, calling it on a shared DEFAULT* instance would change every list that uses it.
 */
package unnamed;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.basic.R;

/**
 * The rows a LoadMoreAdapter adds after a list: the load-more row while more pages may come (it
 * reads "加载失败，点击重试" after a failed page, and a tap retries), and, if enabled, the end row
 * ("没有更多了") once every page is loaded. The DEFAULT* instances are shared; a list that shows
 * errors uses its own instance.
 */
public class LoadMoreFooter {

    /** Loading row only. */
    public static final LoadMoreFooter DEFAULT = new LoadMoreFooter(false, Color.TRANSPARENT);
    /** Loading row and end row, on the grey list background. */
    public static final LoadMoreFooter DEFAULT_STYLE = new LoadMoreFooter(true, Color.parseColor("#F5F5F5"));
    /** Loading row and end row. */
    public static final LoadMoreFooter DEFAULT_FOOTER = new LoadMoreFooter(true, Color.TRANSPARENT);

    private final boolean showEnd;
    /**
     * The colour is applied to both rows when they are created, not on bind.
     */
    private final int background;
    private boolean error;
    private View.OnClickListener retryListener;

    public LoadMoreFooter() {
        this(true, Color.TRANSPARENT);
    }

    public LoadMoreFooter(boolean showEnd, int background) {
        this.showEnd = showEnd;
        this.background = background;
    }

    /** Whether the end row is shown after the last page. */
    public boolean isEnabled() {
        return showEnd;
    }

    /** Shows the failure text on the loading row (true) or the progress again (false). */
    public void setError(boolean error, View.OnClickListener retryListener) {
        this.error = error;
        this.retryListener = retryListener;
    }

    public boolean isError() {
        return error;
    }

    // LoadMoreAdapter asks for the "footer" row while more pages may come, and for the "loading"
    // row once all are loaded (then only if isEnabled()).

    /** The load-more row: progress and "正在加载…", or the retry text after a failure. */
    public RecyclerView.ViewHolder onCreateFooterHolder(ViewGroup parent, int viewType) {
        // The row's layout comes from LoadingRowFactory.DEFAULT for the given view type; only its
        // background is set here.
        View row = LoadingRowFactory.DEFAULT.createLoadingRow(viewType, parent);
        row.setBackgroundColor(background);
        return new RecyclerView.ViewHolder(row) { };
    }

    public void onBindFooterHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        LoadingRowFactory.DEFAULT.bindLoadingRow(holder.getItemViewType(), row);
        // Progress and text are set on every bind because a recycled row may still hold the state
        // of its last bind.
        row.findViewById(R.id.loading_progress).setVisibility(error ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.loading_text)).setText(error ? "加载失败，点击重试" : "正在加载…");
        row.setOnClickListener(error ? retryListener : null);
        // setOnClickListener with a listener marks the view clickable, and clearing the listener
        // does not undo that, so without this line a row recycled after an error would stay
        // clickable. An error with no retry listener is not clickable either.
        row.setClickable(error && retryListener != null);
    }

    /** The end row: "没有更多了". */
    public RecyclerView.ViewHolder onCreateLoadingHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_end, parent, false);
        row.setBackgroundColor(background);
        return new RecyclerView.ViewHolder(row) { };
    }

    /**
     * The end row has fixed content, so nothing is bound per position.
     */
    public void onBindLoadingHolder(RecyclerView.ViewHolder holder, int position) {
    }
}

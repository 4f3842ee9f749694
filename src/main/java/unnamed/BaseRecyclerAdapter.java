/*
 * Base RecyclerView adapter that owns an item list and reports each change to the view through
 * notify calls. Subclasses supply bindItem. onBindViewHolder is final, so each holder first
 * receives the listener and flag stored by setBindConfig or setBindConfigWithFlag. dataLoaded
 * becomes true after the first non-null add, insert or update and is never set back to false, not
 * even by clearItems.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.zalnera.android.basic.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends ViewBinder, DataType> extends RecyclerView.Adapter<VH>
        implements EmptyAware {
    //viewholder绑定事件监听
    private ItemClickListener bindConfig;
    //是否允许viewholder绑定事件
    private boolean bindFlag = false;
    //数据是否已经加载
    private boolean dataLoaded = false;
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Starts as an empty ArrayList and is returned directly by getItems, so changes made through
     * that reference send no notify call.
     */
    protected List<DataType> items;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    //增加数据
    public void addItem(DataType dataItem) {
        if (dataItem == null)
            return;
        items.add(dataItem);
        //添加一条数据以后，需要调用此方法数据才能更新，否则不显示
        notifyDataSetChanged();

        //标记数据已经加载
        dataLoaded = true;

    }

    //替换数据
    public void replaceItems(List<DataType> dataItems) {
        // force=true clears the list first, so the new items replace the old ones.
        updateItems(dataItems, true);
    }

    public void removeItemAt(int position) {
        // An out-of-range position makes remove throw. The catch logs it and falls back to a full
        // refresh instead of crashing.
        try {
            items.remove(position);
            notifyItemRemoved(position);
        } catch (Exception ex) {
            Logger.log(ex.getMessage(), new Object[0]);
            notifyDataSetChanged();
        }
    }

    public void refreshItem(DataType item) {
        // Matching uses equals, so item may be a new object equal to the stored one. The stored
        // entry is replaced at the same index, and only that position is notified.
        int index = items==null? -1:items.indexOf(item);
        if (index < 0) return;
        if (item != items) {
            items.remove(index);
            items.add(index, item);
        }
        notifyItemChanged(index);
    }

    //获取指定数据
    public DataType getItem(int index) {
        // No bounds check, so an index outside 0..size-1 throws.
        return items.get(index);
    }

    public void removeItem(DataType dataItem) {
        // Removes only the first equal entry. An item that is absent still triggers a full
        // refresh.
        items.remove(dataItem);
        notifyDataSetChanged();
    }

    public void addItems(List<DataType> dataItems) {
        if (dataItems == null) return;
        //关键方法，把数据放入数组中
        items.addAll(dataItems);
        notifyDataSetChanged();
        //标记数据已经加载
        dataLoaded = true;
    }

    @Override
    final public void onBindViewHolder(VH vh, int position) {
        // Listener and flag are applied before bindItem, so subclasses see them already set.
        vh.applyBindConfig(bindConfig, bindFlag);
        bindItem(vh, position);
    }

    public abstract void bindItem(VH holder, int position);

    //将一个item移动到第一个位置
    public void moveItemToTop(DataType item){
        // If item was not in the list it is still added at the top. A null item is removed, but
        // insertItem skips it.
        removeItem(item);
        insertItem(0, item);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();

    }

    public boolean getDataLoaded() {
        return dataLoaded;
    }

    public void updateItems(List<DataType> dataItems, boolean force) {
        // A null list returns before anything is cleared, so even force=true keeps the current
        // items.
        if (dataItems == null) return;
        // Without force the new items are appended after the existing ones.
        if (force) {
            items.clear();
        }
        items.addAll(dataItems);
        notifyDataSetChanged();
        //标记数据已经加载
        dataLoaded = true;
    }

    public List<DataType> getItems() {
        return items;
    }

    //插入数据
    public void insertItem(int position, DataType item) {
        if (item == null) return;
        // A position outside 0..size throws from add before any notify, so the catch below only
        // covers notifyItemInserted.
        items.add(position, item);
        try {
            notifyItemInserted(position);
        } catch (Exception ex) {
            Logger.log(ex.getMessage(), new Object[0]);
            notifyDataSetChanged();
        }
        dataLoaded = true;
    }

    public void setBindConfig(ItemClickListener bindConfig) {
        this.bindConfig = bindConfig;
    }

    public void setBindConfigWithFlag(ItemClickListener bindConfig, boolean bindFlag) {
        this.bindConfig = bindConfig;
        this.bindFlag = bindFlag;
    }

    @Override
    public boolean isEmpty() {
        // Also treats a null list as empty.
        return items == null || items.isEmpty();
    }
}

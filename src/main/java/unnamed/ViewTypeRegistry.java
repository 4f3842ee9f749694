/*
 * Maps row-type ints to holder classes: register fills the map, resolve picks a known type, and
 * createHolder inflates the layout and constructs the holder by reflection.
 */
package unnamed;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * Row types of a MultiRecyclerHelper list: each type a holder class, created with its
 * {@link ItemLayout} layout through its (View) constructor.
 */
public class ViewTypeRegistry {

    private final SparseArray<Class<? extends BaseViewHolder>> holders = new SparseArray<>();

    public ViewTypeRegistry register(int viewType, Class<? extends BaseViewHolder> holderClass) {
        holders.put(viewType, holderClass);
        return this;
    }

    /** The type itself if registered, else the first registered one. */
    int resolve(int viewType) {
        // SparseArray keeps its keys sorted, so an unknown type falls back to the smallest
        // registered key: with 2 and 5 registered, resolve(9) gives 2. With nothing registered the
        // type passes through unchanged and createHolder then throws.
        return holders.get(viewType) != null || holders.size() == 0 ? viewType : holders.keyAt(0);
    }

    BaseViewHolder<?> createHolder(ViewGroup parent, int viewType) {
        Class<? extends BaseViewHolder> holderClass = holders.get(viewType);
        if (holderClass == null) throw new IllegalStateException("no holder registered for view type " + viewType);
        ItemLayout layout = holderClass.getAnnotation(ItemLayout.class);
        // A holder class without an ItemLayout annotation gets a blank View.
        View view = layout != null
                ? LayoutInflater.from(parent.getContext()).inflate(layout.layout(), parent, false)
                : new View(parent.getContext());
        try {
            // Needs a constructor taking exactly one View; setAccessible lets a private one be
            // used, and a missing one ends as IllegalStateException.
            Constructor<? extends BaseViewHolder> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName(), e);
        }
    }
}

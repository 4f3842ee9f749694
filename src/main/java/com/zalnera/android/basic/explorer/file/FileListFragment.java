/*
 * Shows one tab of the picker: files of a single type, loaded through FileLoader using the type
 * and tab index stored in the fragment arguments. initView builds the adapter, reads the arguments
 * and starts loadFiles. loadFiles finds a FilePickCallback and hands the adapter that callback's
 * selection list. Row taps go to the callback, which owns the selection, and the tapped row is
 * then rebound so its mark follows the shared list. When loading finishes, the progress bar is
 * hidden and either the rows or an empty message is shown.
 */
package com.zalnera.android.basic.explorer.file;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnera.android.basic.R;
import com.zalnera.android.basic.explorer.data.model.FileBean;
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations;

import java.util.List;

import unnamed.FileLoader;
import unnamed.ItemClickListener;
import unnamed.WitsFragment;

public class FileListFragment extends WitsFragment {
    /**
     * Tab index from the arguments, passed on to FileLoader.load.
     */
    private int position;
    private TextView emptyView;
    private String fileType;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private FileAdapter adapter;
    /**
     * Set by FilePagerAdapter before the page is shown, or found in loadFiles; the click handler
     * needs it to be non-null.
     */
    private FilePickCallback pickCallback;

    @Override
    public void getData() {

    }

    private void loadFiles() {
        // Lookup order: a callback that was set explicitly wins, then the parent fragment, then
        // the host activity.
        if (pickCallback == null && getParentFragment() instanceof FilePickCallback) {
            pickCallback = (FilePickCallback) getParentFragment();
        } else if (pickCallback == null && getActivity() instanceof FilePickCallback) {
            pickCallback = (FilePickCallback) getActivity();
        }
        if (pickCallback != null) {
            // FilePickActivity returns its own selectedFiles field, so the adapter reads the very
            // list that addFile and removeFile change.
            adapter.setSelectedFiles(pickCallback.getSelectedFiles());
        }
        FileLoader.load(getActivity(),position,null,fileType,new FileLoader.Callback(){
            @Override
            public void onFilesLoaded(List<FileBean> fileBeans) {
                progressBar.setVisibility(View.GONE);
                // Only a non-empty result replaces the rows; an empty one hides the list and
                // writes the message into emptyView instead.
                if (fileBeans.size() > 0){
                    adapter.replaceItems(fileBeans);
                }else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setText("未找到该类型文件");
                }
            }
        });
    }

    public FilePickCallback getPickCallback() {
        return pickCallback;
    }

    /**
     * Type and tab index travel in the arguments Bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static FileListFragment newInstance(String type, int position) {
        Bundle args = new Bundle();
        FileListFragment fragment = new FileListFragment();
        args.putString("fileType", type);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        emptyView = (TextView) rootView.findViewById(R.id.tv_file_pick);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        adapter = new FileAdapter(getActivity());
        adapter.setBindConfig(new unnamed.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // multiple mode toggles the selection, single mode returns the file at once
                if (pickCallback.isMultiple()) {
                    FileBean fileBean = adapter.getItem(position);
                    if (pickCallback.getSelectedFiles().contains(fileBean))
                        pickCallback.removeFile(fileBean);
                    else pickCallback.addFile(fileBean);
                    // Rebinds just this row so bindItem reads the shared list again; if addFile
                    // refused because the limit was reached, the row is redrawn unchanged.
                    adapter.notifyItemChanged(position);
                } else {
                    pickCallback.finishWithFile(adapter.getItem(position));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ItemDecorations.DividerBuilder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.color_greyish))
                .size(1)
                .build());
        // Arguments are read before loadFiles, which needs fileType and position; a missing
        // position defaults to tab 0.
        Bundle bundle = getArguments();
        position = bundle.getInt("position", 0);
        fileType = bundle.getString("fileType");
        loadFiles();
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_list, container, false);
        return view;
    }

    public void setPickCallback(FilePickCallback callback) {
        this.pickCallback = callback;
    }

}

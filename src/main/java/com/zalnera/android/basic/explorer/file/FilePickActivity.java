/*
 * Hosts the file picker: a toolbar, six FileListFragment tabs (one per file type) and the
 * selection those tabs share. As the FilePickCallback, it lets pages add and remove FileBean
 * objects in one list capped at maxSize. The mode and cap come from the intent built by
 * FilePicker. In single mode a tap finishes at once; in multiple mode a toolbar action finishes
 * once at least one file is chosen. The result goes back with RESULT_OK as a parcelable list under
 * "data". The pager is attached only after read access to storage is granted.
 */
package com.zalnera.android.basic.explorer.file;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalnera.android.basic.R;
import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.explorer.data.model.FileBean;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.android.basic.widget.tab.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.PermissionRequest;
import unnamed.SchedulerProvider;

public class FilePickActivity extends WitsActivity implements FilePickCallback {

    /**
     * Order matches FilePagerAdapter.getItem: index 0 is titled "PDF" and gets type "pdf", and so
     * on through index 5, "MP3" with "mp3".
     */
    private static final String[] TAB_TITLES = new String[]{"PDF","DOC","XLS","PPT","TXT","MP3"};

    private WitsToolBar toolbar;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private boolean multiple;

    /**
     * One cached page per tab, created on first request in getItem and reused afterwards.
     */
    private FileListFragment[] fragments = new FileListFragment[TAB_TITLES.length];


    /**
     * Declared as ArrayList because putParcelableArrayListExtra takes one. The same instance is
     * handed to every page's adapter, so selections show across tabs.
     */
    private ArrayList<FileBean> selectedFiles = new ArrayList<>();
    /**
     * Replaced in initView by the intent extra, which also defaults to 9.
     */
    private int maxSize = 9;

    @Override
    public boolean isMultiple() {
        return multiple;
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_file_pick;
    }

    @Override
    protected void initView() {
        toolbar = (WitsToolBar) findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this, "选择文件");
        tabLayout = (SmartTabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new FilePagerAdapter(getSupportFragmentManager(), this);

        // With the limit equal to the tab count, every page stays attached, so each tab loads its
        // files once instead of on each swipe.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length);
        viewPager.setPageMargin(20);
        tabLayout.setSmoothScroll(true);
        viewPager.setCurrentItem(0);
        // the pages are only attached once storage access is granted
        new PermissionRequest(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(granted -> {
                    if (granted) {
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setViewPager(viewPager);
                    } else {
                        DensityUtil.showToast(this, "运行必要权限,拜托客官打开");
                    }
                }, Throwable::printStackTrace, () -> {
                });
        Intent intent = getIntent();
        multiple = intent.getBooleanExtra(FilePicker.EXTRA_MULTIPLE_PICK, false);
        // startPick puts no max size, so single mode gets 9; that mode never uses the cap, since
        // finishWithFile adds directly.
        maxSize = intent.getIntExtra(FilePicker.EXTRA_MAX_SIZE, 9);
        if (multiple) {
            // The finish action exists only in multiple mode; single mode finishes through
            // finishWithFile.
            toolbar.addActions(new String[]{"完成"});
            toolbar.setOptionItemClickListener(new WitsToolBar.OptionItemClickListener() {
                @Override
                public void onOptionItemClick(View view, int position) {
                    finishWithResult();
                }
            });
        }
    }

    @Override
    public void addFile(FileBean fileBean) {
        // Example: with maxSize 3 and three files chosen, a fourth tap shows the limit toast and
        // leaves the list unchanged, and the title stays at "(3 / 3)".
        if (selectedFiles.size() < maxSize) {
            selectedFiles.add(fileBean);
            toolbar.setTitle("选择文件(" + selectedFiles.size() + " / " + maxSize + ")");
        } else {
            DensityUtil.showToast(this, "上传文件个数已经达到上限");
        }
    }

    @Override
    public void removeFile(FileBean fileBean) {
        // contains and remove both rely on FileBean's equals, the same test the adapter uses for
        // its mark.
        if (selectedFiles.contains(fileBean)) {
            selectedFiles.remove(fileBean);
            toolbar.setTitle("选择文件(" + selectedFiles.size() + " / " + maxSize + ")");
        }
    }

    @Override
    public List<FileBean> getSelectedFiles() {
        return selectedFiles;
    }

    private void finishWithResult() {
        // An empty selection shows a toast and keeps the picker open instead of returning an empty
        // result.
        if(selectedFiles.size() == 0){
            DensityUtil.showToast(this,"请选择文件");
        }else{
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("data", selectedFiles);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void finishWithFile(FileBean fileBean) {
        // Appends without the cap check, so the list is non-empty and finishWithResult always
        // finishes the activity.
        selectedFiles.add(fileBean);
        finishWithResult();
    }

    /**
     * Inner class so it can fill the activity's fragments array.
     */
    class FilePagerAdapter extends FragmentStatePagerAdapter {
        private FilePickCallback callback;

        public FilePagerAdapter(FragmentManager fm, FilePickCallback callback) {
            super(fm);
            this.callback = callback;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    if (fragments[i] == null)
                        fragments[i] = FileListFragment.newInstance("pdf", i);
                    break;
                case 1:
                    if (fragments[i] == null)
                        fragments[i] = FileListFragment.newInstance("doc", i);
                    break;
                case 2:
                    if (fragments[i] == null)
                        fragments[i] = FileListFragment.newInstance("xls", i);
                    break;
                case 3:
                    if (fragments[i] == null)
                        fragments[i] = FileListFragment.newInstance("ppt", i);
                    break;
                case 4:
                    if (fragments[i] == null)
                        fragments[i] = FileListFragment.newInstance("txt", i);
                    break;
                case 5:
                    if (fragments[i] == null)
                        fragments[i] = FileListFragment.newInstance("mp3", i);
                    break;
            }
            // Gives the activity to pages that lack a callback, so their loadFiles does not need
            // to search for one.
            if(fragments[i].getPickCallback() == null){
                fragments[i].setPickCallback(callback);
            }
            return fragments[i];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }
}

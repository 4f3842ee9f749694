/*
 * A pager adapter that loads the splash pages from the asset sign_splash_config.json and builds
 * one SignSplashView per page as the pager asks for it. Two parallel lists record each live view
 * and its pager position, so getItem can map a position back to its view for the indicator
 * container. destroyItem removes both entries together to keep the lists aligned.
 */
package com.zalnera.social.ui.sign.splash;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zalnera.android.basic.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClipboardUtil;

public class SignSplashAdapter extends PagerAdapter {
    private Context context;
    private List<SignSplash> splashes = new ArrayList<>();
    private List<SignSplashView> splashViews = new ArrayList<>();
    private List<Integer> splashPositions = new ArrayList<>();

    /**
     * If reading or parsing fails after the asset opens, the error is logged and no pages are
     * added, so getCount returns 0.
     */
    public SignSplashAdapter(Context context) {
        this.context = context;
        InputStream in = null;
        try {
            in = context.getAssets().open("sign_splash_config.json");
            String json = ClipboardUtil.readStream(in);
            splashes.addAll(JSON.parseArray(json , SignSplash.class));
        } catch (Exception e) {
            Logger.error("SignSplashAdapter",e.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public SignSplash getSplash(int index) {
        // Returns null when there are no pages; otherwise index must lie in 0 to getCount() - 1.
        if (splashes == null || splashes.isEmpty()) return null;
        return splashes.get(index);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are tracked in creation order alongside their pager positions, which getItem uses.
        container.removeView((View) object);
        if (splashViews.contains(object)) {
            // indexOf yields an int, so this calls remove by index, not by Integer value. It runs
            // before the view is removed so that index still exists. For example, with views [A,
            // B] and positions [0, 1], destroying A leaves [B] and [1].
            splashPositions.remove(splashViews.indexOf(object));
            splashViews.remove(object);
        }
    }

    @Override
    public int getCount() {
        return splashes.size();
    }

    /**
     * Returns the view for that pager position, or null when none is instantiated.
     */
    public SignSplashView getItem(int position) {
        // For example, with positions [1, 2] and views [B, C], getItem(2) finds index 1 and
        // returns C.
        int index = splashPositions.indexOf(position);
        if (index >= 0) {
            return splashViews.get(index);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        SignSplashView signSplashView = new SignSplashView(context);
        signSplashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(signSplashView);
        // The view and its position are appended together so both lists keep matching indexes.
        splashViews.add(signSplashView);
        splashPositions.add(position);
        signSplashView.setData(getSplash(position));
        return signSplashView;
    }

}

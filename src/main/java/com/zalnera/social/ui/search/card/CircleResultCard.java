/*
 * Renders one circle search result. setData builds a square cover URL, shows a paid badge when the
 * circle has sku items, and fills the title and description from the result's formatting methods.
 * It also sets a click that opens the circle's route and, when the hosting context is a
 * KeyWordProvider, records the circle.
 */
package com.zalnera.social.ui.search.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.network.image.WitImageView;
import com.zalnera.social.R;
import com.zalnera.social.bean.search.CircleResultList;
import com.qualeno.robin.Router;

import unnamed.CollectionUtils;
import unnamed.DensityUtil;
import unnamed.ImageUrlUtil;
import unnamed.KeyWordProvider;

public class CircleResultCard extends RelativeLayout implements DataBindable<CircleResultList.CircleResult> {
    private TextView titleView;
    private TextView descView;
    private IconView paidSignView;
    private WitImageView coverView;

    public CircleResultCard(Context context) {
        this(context, null);
    }

    public CircleResultCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.inflate(getContext(), R.layout.view_circle_result_card, this);
        titleView = (TextView) findViewById(R.id.tv_circle_title);
        descView = (TextView) findViewById(R.id.tv_circle_desc);
        paidSignView = (IconView) findViewById(R.id.tv_paid_sign);
        coverView = (WitImageView) findViewById(R.id.wiv_circle_cover);
    }

    @Override
    public void setData(CircleResultList.CircleResult result) {
        // The cover size in pixels is used for both width and height, for example 360px on a
        // 3x-density screen.
        int coverSize = DensityUtil.dpToPx(getContext(), 120.0F);
        String imageUrl = ImageUrlUtil.buildUrl(result.circleDetail.image_path, 1, coverSize, coverSize);

        // The badge is shown when CollectionUtils reports sku_items as not empty; otherwise it is
        // GONE and takes no space.
        boolean hasSkuItems = !CollectionUtils.isEmpty(result.circleDetail.sku_items);
        paidSignView.setVisibility(hasSkuItems ? VISIBLE : GONE);

        // The 4dp corner radius is set before the image load starts.
        coverView.setRadius(DensityUtil.dpToPx(getContext(), 4.0F)).load(imageUrl);
        titleView.setText(result.getFormattedName(titleView.getContext()));
        descView.setText(result.getFormattedDesc());

        // The listener is replaced on each setData, so a reused card opens the circle most
        // recently bound.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is built from the circle id, for example id 42 opens "/circles/42". The
                // keyword is recorded only when the context implements KeyWordProvider.
                Router.open(view.getContext(), "/circles/" + result.circleDetail.id);
                if (getContext() instanceof KeyWordProvider) {
                    ((KeyWordProvider) getContext()).rememberKeyword(result.circleDetail);
                }
            }
        });
    }
}

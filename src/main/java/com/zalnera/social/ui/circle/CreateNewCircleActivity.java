/*
 * Acts as the StepNavigator that every step fragment calls back into; the fragments never replace
 * one another themselves. Each fragment hands its CircleEditData and a transaction to this
 * activity, which stores the latest data in editData and picks the next fragment. When creating,
 * the path is type, then prices for a premium circle, then rules, then apply and welcome texts,
 * then the info step, which triggers save. When editing, the apply step or the info step saves at
 * once. save uploads any new cover, sends the create or update request and finishes the activity
 * on success.
 */
package com.zalnera.social.ui.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;
import com.zalnera.social.bean.CircleEditData;
import com.zalnera.social.bean.SkuItem;
import com.zalnera.social.bean.circle.CircleDetail;
import com.zalnera.social.ui.circle.create.ApplyInfoWelComeFragment;
import com.zalnera.social.ui.circle.create.ChargeSettingFragment;
import com.zalnera.social.ui.circle.create.CircleTypeStepFragment;
import com.zalnera.social.ui.circle.create.CreateFreeCircleFragment;
import com.zalnera.social.ui.circle.create.StepNavigator;
import com.zalnera.social.ui.circle.create.StepNavigatorRegistry;
import com.zalnera.social.ui.circle.create.ThirdStepFragment;
import com.qualeno.robin.Router;

import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.Observable;
import unnamed.ApiClient;
import unnamed.CircleApi;
import unnamed.ImageUploadTransformer;
import unnamed.RequestTransformer;
import unnamed.SchedulerProvider;
import unnamed.ToastUtil;

/**
 * Hosts the steps of creating a circle (type, prices for a premium one, join and post rules, apply
 * and welcome texts, then name, category and cover) and creates it at the end. Started with a
 * "circleDetail" it edits that circle instead: "extra_type" 1 walks the rules steps, 2 only the
 * info step, and the last step saves the setting.
 */
public class CreateNewCircleActivity extends WitsActivity implements StepNavigator {

    public static final String EXTRA_CIRCLE_DETAIL = "circleDetail";
    public static final String EXTRA_TYPE = "extra_type";

    private final CircleApi api = ApiClient.create(CircleApi.class);
    /**
     * Holds the data every step works on. When editing it is first filled from the circle's
     * detail, and at each step it is replaced by the copy the fragment hands back.
     */
    private CircleEditData editData = new CircleEditData();
    private boolean editMode;
    /**
     * Set while a request is in flight, so repeated taps on the last step send only one request.
     * It is cleared on both success and error.
     */
    private boolean saving;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_create_new_circle;
    }

    @Override
    public void initView() {
        CircleDetail detail = getIntent().getParcelableExtra(EXTRA_CIRCLE_DETAIL);
        // Edit mode depends only on whether a detail came with the intent.
        editMode = detail != null;
        WitsToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setToolbarTitle(this, editMode ? "编辑圈子" : "创建圈子");
        // The step fragments reach this activity as their StepNavigator through the registry.
        // onDestroy removes the registration.
        StepNavigatorRegistry.getInstance().register(this, this);
        Fragment first;
        if (editMode) {
            editData = toEditData(detail);
            // A missing extra_type counts as 1, so an edit started without it begins at the type
            // step.
            first = getIntent().getIntExtra(EXTRA_TYPE, 1) == 2
                    ? ThirdStepFragment.Companion.newInstance(editData)
                    : CircleTypeStepFragment.newInstance(true);
        } else {
            first = CircleTypeStepFragment.newInstance(false);
        }
        // The first step is added without the back stack, so Back on it leaves the activity. Later
        // steps, added by show, pop back one at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, first).commit();
    }

    @Override
    protected void onDestroy() {
        StepNavigatorRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Copies the editable fields of a loaded circle. A missing category leaves its fields unset,
     * and a missing charge type, join rule or post rule becomes 0 rather than failing. The fee
     * options are copied into a new list.
     */
    private static CircleEditData toEditData(CircleDetail detail) {
        CircleEditData data = new CircleEditData();
        data.id = detail.id;
        data.name = detail.name;
        data.description = detail.description;
        if (detail.category != null) {
            data.category_key = detail.category.key;
            data.category_name = detail.category.name;
        }
        data.image_path = detail.image_path;
        data.apply_info = detail.apply_info;
        data.welcome_info = detail.welcome_info;
        data.is_premium = detail.is_premium;
        if (detail.sku_items != null) {
            for (SkuItem sku : detail.sku_items) {
                // Each price keeps only its charge type id (0 when absent) and its price.
                data.sku_items.add(new CircleEditData.Sku(sku.charge_type == null ? 0 : sku.charge_type.id, sku.price));
            }
        }
        data.allow_search_join = detail.allow_search_join;
        data.allow_free_question = detail.allow_free_question;
        if (detail.question_fee_options != null) {
            data.question_fee_options = new ArrayList<>(detail.question_fee_options);
        }
        data.join_rule = detail.join_rule == null ? 0 : detail.join_rule.id;
        data.post_rule = detail.post_rule == null ? 0 : detail.post_rule.id;
        return data;
    }

    private void show(FragmentTransaction transaction, Fragment fragment) {
        // commitAllowingStateLoss lets a step open even after the activity's state has been saved.
        // In that case the change is not restored with the saved state.
        transaction.replace(R.id.fl_container, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public FragmentTransaction beginTransaction2() {
        // Gives a fragment a fresh transaction from this activity's fragment manager. The fragment
        // then passes it back into the navigation methods below.
        return getSupportFragmentManager().beginTransaction();
    }

    @Override
    public void navigateByType(boolean isPremium, FragmentTransaction transaction) {
        // Both branches receive the current editData. The free fragment gets false here, and true
        // when it is reached from the charge step.
        show(transaction, isPremium
                ? ChargeSettingFragment.newInstance(editData, editMode)
                : CreateFreeCircleFragment.newInstance(editData, editMode, false));
    }

    @Override
    public void openNextStep(Fragment from, CircleEditData data, FragmentTransaction transaction) {
        editData = data;
        // After the charge step come the rules, shown by the free fragment with the flag true.
        // After any other step come the apply and welcome texts.
        if (from instanceof ChargeSettingFragment) {
            show(transaction, CreateFreeCircleFragment.newInstance(data, editMode, true));
        } else {
            show(transaction, ApplyInfoWelComeFragment.Factory.newInstance(data, editMode));
        }
    }

    @Override
    public void openStepFromNavigator(CreateFreeCircleFragment from, CircleEditData editData, FragmentTransaction transaction) {
        // Same as openNextStep, for calls that come from the rules fragment.
        openNextStep(from, editData, transaction);
    }

    @Override
    public void openStepWithData(CircleEditData data, FragmentTransaction transaction, Fragment from) {
        editData = data;
        // Editing the rules ends here: the setting is saved with no cover, so the info step never
        // appears on that path.
        if (editMode) {
            save(null);
        } else {
            show(transaction, ThirdStepFragment.Companion.newInstance(data));
        }
    }

    /** The last step: fragmentName is the local path of a newly picked cover, if any. */
    @Override
    public void openStepByName(String fragmentName, CircleEditData data) {
        editData = data;
        // A null or empty path means the cover was not changed, and save sends the data as it is.
        save(fragmentName);
    }

    /** Uploads a picked cover first, then creates the circle (or saves the edited one). */
    private void save(String coverPath) {
        // A second call while a request is running returns without doing anything.
        if (saving) return;
        saving = true;
        Observable<CircleEditData> source;
        if (TextUtils.isEmpty(coverPath)) {
            source = Observable.just(editData);
        } else {
            WitsFile file = new WitsFile();
            file.filePath = coverPath;
            source = Observable.just(Collections.singletonList(file))
                    .compose(new ImageUploadTransformer())
                    .map(uploaded -> {
                        // The upload's key and url are written into editData, so the request below
                        // carries the new cover.
                        editData.image_id = uploaded.key;
                        editData.image_path = uploaded.url;
                        return editData;
                    });
        }
        addDisposable(source
                .subscribeOn(SchedulerProvider.io())
                .flatMap(data -> editMode ? api.updateSetting(data) : api.createCircle(data))
                .compose(new RequestTransformer<>())
                .subscribeWith(new EntitySubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        saving = false;
                        ToastUtil.show(editMode ? "保存成功" : "创建成功");
                        // Both event codes are posted through MessageCenter; the second is posted
                        // only after an edit.
                        MessageCenter.getInstance().post(1073741824, true);
                        if (editMode) {
                            MessageCenter.getInstance().post(32768, true);
                        } else if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result)) {
                            Router.open(CreateNewCircleActivity.this, "wits://localhost/circles/" + result);
                        }
                        // The activity closes after every success, whether or not the new circle's
                        // page was opened.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is cleared before the base subscriber handles the error, so the
                        // user can submit again.
                        saving = false;
                        super.onError(e);
                    }
                }));
    }
}

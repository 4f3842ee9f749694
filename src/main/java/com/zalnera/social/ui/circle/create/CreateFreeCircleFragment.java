/*
 * Second step of circle creation: collects the join, post and search-join rules, the free-question
 * flag and three question prices, then hands the updated CircleEditData to the next step. initView
 * binds the views, then copies any values already in the draft into the fields and checks the
 * matching options, so editing starts from the saved choices. ruleListener and onClick keep the
 * fields in step with the views, and the price watchers keep each input as ￥ followed by a whole
 * number. The next button validates the fields, writes them into the draft and opens the following
 * step through a StepNavigator.
 */
package com.zalnera.social.ui.circle.create;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.social.R;
import com.zalnera.social.bean.CircleEditData;
import com.zalnera.social.ui.circle.create.view.RuleGroupView;
import com.zalnera.social.ui.circle.create.view.RuleItemView;

import java.util.ArrayList;

import unnamed.ToastUtil;
import unnamed.WitsFragment;

/**
 * “创建圈子”步骤流程的第二步Fragment——选择圈子加入和发言权限
 */
public class CreateFreeCircleFragment extends WitsFragment implements View.OnClickListener {

    /**
     * 免费圈，付费权限，发言权限 控件
     */
    private View freeLayout;
    /**
     * Three single-choice groups that share ruleListener: who may join, who may post, and whether
     * a circle found by search can be joined.
     */
    private RuleGroupView attendRuleGroup;
    private RuleGroupView speakRuleGroup;
    private RuleGroupView searchRuleGroup;
    /**
     * 是否允许提问
     */
    private RuleItemView freeQuestionRule;
    /**
     * Question price inputs in display form such as ￥19; parsePrice turns them into cents, and
     * initView fills them back from cents.
     */
    private EditText feeOption1Input;
    private EditText feeOption2Input;
    private EditText feeOption3Input;

    /**
     * “下一步”按钮
     */
    private Button nextButton;
    /**
     * 付费标识
     */
    private ImageView freeIcon;
    private TextView freeText;

    private TextView attendRuleText;

    /**
     * 是否为编辑模式
     */
    private boolean editMode;

    /**
     * Argument key for the draft; onCreate reads the same literal, so the two must match.
     */
    public static final String EDIT_DATA_KEY = "EXTRA_EDIT_DATA";

    private boolean isPremium;//付费圈 true, false 免费圈
    //加入权限 0: 未选择 1: 别人可直接加入 2: 别人可申请加入
    private int joinRule = 0;
    //发言权限 0: 未选择 1: 仅圈主可发言 2: 所有成员可发言
    private int postRule = 0;
    private boolean allowSearchJoin; // 搜索到可加入
    private boolean allowFreeQuestion; // 是否允许免费提问

    /**
     * onCreate replaces this default with the draft from the arguments; the next button writes the
     * collected choices into it and passes it on.
     */
    private CircleEditData editData = new CircleEditData();

    /**
     * Maps the checked option of any of the three groups to its field, e.g. choosing
     * attend_rule_user_ask sets joinRule to 2; ids outside these six leave every field unchanged.
     */
    public RuleGroupView.OnRuleCheckedListener ruleListener = new RuleGroupView.OnRuleCheckedListener() {
        @Override
        public void onRuleChecked(RuleGroupView ruleGroupView, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.attend_rule_user_open:
                    joinRule = 1;
                    break;
                case R.id.attend_rule_user_ask:
                    joinRule = 2;
                    break;
                case R.id.speak_rule_master:
                    postRule = 1;
                    break;
                case R.id.speak_rule_all:
                    postRule = 2;
                    break;
                case R.id.search_rule_true:
                    allowSearchJoin = true;
                    break;
                case R.id.search_rule_false:
                    allowSearchJoin = false;
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, which reads editData right away.
        editData = (CircleEditData) getArguments().getSerializable("EXTRA_EDIT_DATA");
    }

    @Override
    public View getView(LayoutInflater inflater, @Nullable ViewGroup container,
                          @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_second_free_step, null);
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null){
            editMode = getArguments().getBoolean("isEdit");
            isPremium = getArguments().getBoolean("is_premium");
        }
        freeLayout= view.findViewById(R.id.ll_free);
        freeIcon = view.findViewById(R.id.iv_free);
        freeText = view.findViewById(R.id.tv_free);
        // The badge follows editData.is_premium from the draft, while isPremium from the arguments
        // decides the attend-rule visibility below and is what the next button saves.
        updateFreeBadge(!editData.is_premium, editMode);
        nextButton = view.findViewById(R.id.btn_next);
        attendRuleGroup = view.findViewById(R.id.layout_attend_rule);
        speakRuleGroup = view.findViewById(R.id.layout_speak_rule);
        searchRuleGroup = view.findViewById(R.id.layout_search_rule);
        freeQuestionRule = view.findViewById(R.id.allow_free_question_rule);
        freeQuestionRule.setOnClickListener(this);
        feeOption1Input = view.findViewById(R.id.question_fee_options1_et);
        feeOption2Input = view.findViewById(R.id.question_fee_options2_et);
        feeOption3Input = view.findViewById(R.id.question_fee_options3_et);
        setupPriceInput(feeOption1Input, "￥9");
        setupPriceInput(feeOption2Input, "￥19");
        setupPriceInput(feeOption3Input, "￥199");
        attendRuleText = view.findViewById(R.id.tv_attend_rule);

        attendRuleGroup.setCheckedChangeListener(ruleListener);
        speakRuleGroup.setCheckedChangeListener(ruleListener);
        searchRuleGroup.setCheckedChangeListener(ruleListener);

        nextButton.setText("下一步");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A join rule is required unless the draft is already marked premium; this reads
                // editData before the assignment below replaces is_premium with isPremium.
                if (joinRule == 0 && !editData.is_premium) {
                    ToastUtil.show("请选择加入其它用户加入权限");
                    return;
                }
                if (postRule == 0) {
                    ToastUtil.show("请选择加入其它用户发言权限");
                    return;
                }

                // These fields are written before the price check, so if that check returns, the
                // draft already holds the new rules and an empty fee list.
                editData.is_premium = isPremium;
                editData.join_rule = joinRule;
                editData.post_rule = postRule;
                editData.allow_search_join = allowSearchJoin;
                editData.allow_free_question = allowFreeQuestion;
                // A fresh list replaces any old options.
                editData.question_fee_options = new ArrayList<>(3);
                int option1 = parsePrice(feeOption1Input);
                int option2 = parsePrice(feeOption2Input);
                int option3 = parsePrice(feeOption3Input);
                // With free questions off, at least one price must be non-zero; an empty input, or
                // one not of the form ￥digits, counts as 0.
                if (!allowFreeQuestion) {
                    if (option1 == 0 && option2 == 0 && option3 == 0) {
                        ToastUtil.show("非付费圈子，必须填写价格");
                        return;
                    }
                }

                // All three options are stored in cents and in input order, zero entries included,
                // so indexes 0 to 2 map back to the three inputs in initView.
                editData.question_fee_options.add(option1);
                editData.question_fee_options.add(option2);
                editData.question_fee_options.add(option3);

                // When no navigator is registered for the host activity, the click ends after
                // updating the draft.
                StepNavigator navigator = StepNavigatorRegistry.getInstance().getNavigator(getHostActivity());
                if (navigator != null) {
                    FragmentTransaction transaction = navigator.beginTransaction2();
                    // From Lollipop on, the badge icon and its layout move to the next step under
                    // the transition names from the string resources while this fragment fades
                    // out; older versions get slide animations for enter, exit and both pop
                    // directions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setExitTransition(new Fade());//退出转场动画
                        transaction.addSharedElement(freeIcon, getString(R.string.create_circle_tran_iv))
                                .addSharedElement(freeLayout, getString(R.string.create_circle_tran_ll));
                    } else {
                        //兼容5.0以下圈子头像转场动画
                        transaction.setCustomAnimations(R.anim.anim_fragment_enter_from_right,
                                R.anim.anim_fragment_exit_to_left,
                                R.anim.anim_fragment_enter_from_left,
                                R.anim.anim_fragment_exit_to_right);
                    }
                    navigator.openNextStep(CreateFreeCircleFragment.this, editData, transaction);
                }

            }
        });
        // Fields are restored first and the options checked after, so an unchanged draft passes
        // the next-button checks again; an exception is only printed and leaves the view partly
        // restored.
        try {
            joinRule = editData.join_rule;
            postRule = editData.post_rule;
            allowSearchJoin = editData.allow_search_join;
            allowFreeQuestion = editData.allow_free_question;
            switch (postRule){
                case 1:
                    speakRuleGroup.setCheckedById(R.id.speak_rule_master, true);
                    break;
                case 2:
                    speakRuleGroup.setCheckedById(R.id.speak_rule_all, true);
                    break;
                default:
                    break;
            }
            switch (joinRule){
                case 1:
                    attendRuleGroup.setCheckedById(R.id.attend_rule_user_open, true);
                    break;
                case 2:
                    attendRuleGroup.setCheckedById(R.id.attend_rule_user_ask, true);
                    break;
                default:
                    break;
            }
            // One search option is always checked, so search-join starts off unless the draft says
            // otherwise.
            if (allowSearchJoin){
                searchRuleGroup.setCheckedById(R.id.search_rule_true, true);
            }else{
                searchRuleGroup.setCheckedById(R.id.search_rule_false, true);
            }
            freeQuestionRule.setChecked(allowFreeQuestion);
            if (editData.question_fee_options != null) {
                for (int i = 0; i < editData.question_fee_options.size(); i++) {
                    switch (i) {
                        case 0:
                            // Cents become whole yuan by integer division, e.g. 1999 becomes 19;
                            // setText triggers the watcher, which shows ￥19. Entries past index 2
                            // are ignored.
                            feeOption1Input.setText(String.valueOf(editData.question_fee_options.get(i)/100));
                            break;
                        case 1:
                            feeOption2Input.setText(String.valueOf(editData.question_fee_options.get(i)/100));
                            break;
                        case 2:
                            feeOption3Input.setText(String.valueOf(editData.question_fee_options.get(i)/100));
                            break;
                    }
                }
            }
            // The join rule group and its title are shown only when isPremium is false.
            if (isPremium){
                attendRuleText.setVisibility(View.GONE);
                attendRuleGroup.setVisibility(View.GONE);
            }else{
                attendRuleText.setVisibility(View.VISIBLE);
                attendRuleGroup.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Stores the draft and both flags under the keys that onCreate and initView read; isEdit only
     * changes the badge wording.
     */
    public static Fragment newInstance(CircleEditData editData, boolean isEdit, boolean isPremium){
        Fragment fragment = new CreateFreeCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", isEdit);
        bundle.putSerializable(EDIT_DATA_KEY, editData);
        bundle.putBoolean("is_premium", isPremium);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void getData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Toggles from the view's current checked state, not from the field, then writes the
        // result to both.
        if (v.getId() == R.id.allow_free_question_rule) {
            allowFreeQuestion = !freeQuestionRule.isChecked();
            freeQuestionRule.setChecked(allowFreeQuestion);
        }
    }

    /**
     * Returns cents from text of the form ￥digits, e.g. ￥19 gives 1900; text without the leading ￥
     * gives 0.
     */
    private int parsePrice(EditText input) {
        if (input.getText().toString().startsWith("￥")) {
            String text = input.getText().toString().replace("￥", "");
            if (TextUtils.isDigitsOnly(text)) {
                return Integer.parseInt(text) * 100;
            }
        }
        return 0;
    }

    /**
     * Falls back to the range hint ￥1-999 when no hint is given, and keeps the text as ￥ followed
     * by a whole number no greater than 999.
     */
    private void setupPriceInput(final EditText input, String hint) {
        if (TextUtils.isEmpty(hint)) {
            input.setHint("￥" + 1 + "-" + 999);

        } else {
            input.setHint(hint);

        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone ￥ left after deleting the digits is cleared, so the hint shows again.
                if (s.toString().equals("￥")) {
                    input.setText("");
                } else if (!TextUtils.isEmpty(s.toString()) && TextUtils.isDigitsOnly(s.toString())) {
                    // Bare digits get the prefix, e.g. typing 5 in an empty field gives ￥5 with
                    // the cursor at the end; the nested setText runs this watcher again, which
                    // then changes nothing and stops.
                    String text = "￥" + s.toString();
                    input.setText(text);
                    input.setSelection(text.length());
                } else if (!TextUtils.isEmpty(s.toString()) && s.toString().contains("￥")) {
                    String text = s.toString().replace("￥", "");
                    // Values above 999 are clamped, e.g. ￥1234 becomes ￥999; a ￥ that is not at
                    // the front, as in 1￥2, is moved there, giving ￥12.
                    if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)
                            && s.toString().startsWith("￥")
                            && Double.parseDouble(text) > 999) {
                        text = "￥" + 999;
                        input.setText(text);
                        input.setSelection(text.length());
                    } else if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)
                            && !s.toString().startsWith("￥")) {
                        text = "￥" + text;
                        input.setText(text);
                    }
                }
            }
        });
    }

    /**
     * Chooses the free or premium icon and one of four titles, with wording for setting rules when
     * editing and for creating otherwise.
     */
    public void updateFreeBadge(boolean isFree, boolean isEdit) {
        if (isFree) {
            freeIcon.setImageResource(R.mipmap.free);
            freeText.setText(isEdit ? "设置免费圈入圈规则" : "创建一个免费圈子");
        } else {
            freeIcon.setImageResource(R.mipmap.premium);
            freeText.setText(isEdit ? "设置付费圈入圈规则" : "创建一个付费圈子");
        }
    }

}

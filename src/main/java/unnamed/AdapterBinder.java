/*
 * Turns clicks on a topic list into actions: opening topic details or user and circle pages, a
 * bottom action menu, likes, collects, sharing, and paying to view an answer. Each click first
 * stores the clicked item in the topic field. The menu listener, the pay callbacks and the
 * TopicView callbacks all act on that field when they run. Work is handed to a TopicPresenter
 * built with this object as its view, and the callbacks below apply results to the adapter. A
 * MessageCenter listener keyed by the activity refreshes changed items, so onDestroy must be
 * called to detach the presenter and unregister that listener.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zalnera.android.basic.messagecenter.MessageCenter;
import com.zalnera.android.basic.messagecenter.MessageListener;
import com.zalnera.android.basic.widget.BottomDialog;
import com.zalnera.social.R;
import com.zalnera.social.ShareHelper;
import com.zalnera.social.bean.pay.PayResult;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.bean.topic.TopicDetailEntity;
import com.zalnera.social.ui.circle.CircleTopicListActivity;
import com.zalnera.social.ui.pay.WitsPayView;
import com.zalnera.social.business.currency.PayHelper;
import com.zalnera.social.ui.topic.detail.TopicDetailActivity;
import com.qualeno.robin.Router;

import java.text.DecimalFormat;

public class AdapterBinder implements ItemClickListener, TopicPresenter.TopicView {
    private BaseAdapter<TopicDetailEntity> adapter;
    /**
     * Item of the most recent click. Every later callback reads it when it runs, so a newer click
     * redirects any result that is still pending.
     */
    private TopicDetailEntity topic;

    /**
     * True only inside CircleTopicListActivity. Together with role 1 or 2, showMenu needs it to
     * offer the moderation items.
     */
    private boolean inCircleList;

    private FragmentActivity activity;
    private TopicPresenter presenter;


    public AdapterBinder(FragmentActivity activity, BaseAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        // Routes both whole-row clicks and child-view clicks of the adapter to this binder.
        adapter.setOnItemClickListener(this);
        this.inCircleList = this.activity instanceof CircleTopicListActivity;
        this.presenter = new TopicPresenter(this);
        // 262176 = 32 | 262144
        MessageCenter.getInstance().register(new MessageListener(){
            @Override
            public void onMessage(int messageId, Object obj) {
                // The mask passed below covers both ids, and only these two are handled. The
                // payload is cast to TopicDetailEntity, so any other object type throws
                // ClassCastException.
                if (messageId == 32 || messageId == 262144) {
                    final TopicDetailEntity topicNotify = (TopicDetailEntity) obj;
                    if (AdapterBinder.this.adapter != null) {
                        AdapterBinder.this.adapter.refreshItem(topicNotify);
                    }
                }
            }
        }, 262176, this.activity);
    }

    protected void showMenu(TopicDetailEntity topic) {
        BottomDialog.Builder menu = new BottomDialog.Builder(getActivity());
        // Reads the role from the field, which onItemChildClick has just set to the same item that
        // is passed in as the parameter.
        int roleId=this.topic.circle.role_id;
        // Roles 1 and 2 get the moderation menu only when inCircleList is true. Outside a circle
        // list they fall through to the creator menu or the report menu.
        if(( roleId==2|| roleId==1)&&inCircleList)  {
            menu.addItemWithId(R.id.action_delete, getActivity().getString(R.string.icon_topic_delete), "删除",
                    ContextCompat.getColor(activity,R.color.color_greyishbrown));
            if(topic.is_sticky){
                menu.addItemWithId(R.id.action_untop, getActivity().getString(R.string.icon_topic_top), "取消置顶",
                        ContextCompat.getColor(activity,R.color.color_greyishbrown));
            }else {
                menu.addItemWithId(R.id.action_top, getActivity().getString(R.string.icon_topic_top), "置顶",
                        ContextCompat.getColor(activity,R.color.color_greyishbrown));
            }
            // The visibility toggle is offered unless the topic carries a real question (id not 0)
            // that is private.
            if (topic.question==null||topic.question.id==0||!topic.question.is_private) {
                if (!topic.is_previewable) {
                    menu.addItemWithId(R.id.action_visible, getActivity().getString(R.string.icon_member_visible), "非成员可见",
                            ContextCompat.getColor(activity,R.color.color_greyishbrown));
                } else {
                    menu.addItemWithId(R.id.action_un_visible, getActivity().getString(R.string.icon_member_visible), "非成员不可见",
                            ContextCompat.getColor(activity,R.color.color_greyishbrown));
                }
            }
            menu.addItemWithId(R.id.action_fav, getActivity().getString(R.string.icon_topic_fav), "点赞",
                    ContextCompat.getColor(activity,R.color.color_greyishbrown));
        }else if(topic.creator.isMe()) {
            menu.addItemWithId(R.id.action_delete, getActivity().getString(R.string.icon_topic_delete), "删除",
                    ContextCompat.getColor(activity,R.color.color_greyishbrown))
                    .addItemWithId(R.id.action_fav, getActivity().getString(R.string.icon_topic_fav), "点赞",
                    ContextCompat.getColor(activity,R.color.color_greyishbrown));
        } else {
            menu.addItemWithId(R.id.action_report, getActivity().getString(R.string.icon_topic_report), "举报",
                    ContextCompat.getColor(activity,R.color.color_greyishbrown))
                    .addItemWithId(R.id.action_fav, getActivity().getString(R.string.icon_topic_fav), "点赞",
                    ContextCompat.getColor(activity,R.color.color_greyishbrown));
        }
        // Share is never offered to roles 1 or 2, even outside a circle list. For example, a role
        // 1 user in another activity who did not create the topic sees report and like, but no
        // share.
        if (topic.allow_share&&roleId!=2&&roleId!=1) {
                menu.addItemWithId(R.id.action_share, getActivity().getString(R.string.icon_topic_share), "分享",
                        ContextCompat.getColor(activity,R.color.color_greyishbrown));
            }
        menu.setListener(menuListener);
        menu.build().show();
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Any exception in this handler is caught and dropped, so a failed action shows nothing.
        try{
            topic = adapter.getItem(position);
            // Items without a circle are ignored, which lets the branches below dereference
            // topic.circle without a null check.
            if (topic == null||topic.circle==null) {
                return;
            }
            if(!topic.isOpenPremission()){
                ToastUtil.show(R.string.not_attend_circle_toast);
                return;
            }
            switch (view.getId()) {
                case R.id.content_textView:
                    // The two starts differ only in the third argument, which is true for a circle
                    // that is not banned.
                    if(topic.circle!=null&&!topic.circle.is_banned){
                        TopicDetailActivity.Companion.start(getActivity(), topic, true, false);
                    }else{
                        TopicDetailActivity.Companion.start(getActivity(), topic, false, false);
                    }
                    break;
                case R.id.menu_btn:
                    showMenu(topic);
                    break;
                case R.id.fav_btn_root:
                    presenter.toggleLike(topic.is_favourited,topic.id);
                    break;
                case R.id.collect_btn_root:
                    presenter.toggleCollect(topic.is_collected,topic.id);
                    break;
                case R.id.share_btn_root:
                    if (!topic.allow_share) {
                        ToastUtil.show(R.string.not_share_topic);
                        break;
                    }
                    ShareHelper.showTopicShareDialog(getActivity(), topic);
                    break;
                case R.id.question_header_view:
                    new TopicPayHelper(activity,topic).showPayView();
                    break;
                case R.id.know_answer_root:{
                    WitsPayView view1 = new WitsPayView(getActivity());
                    // The price is divided by 100 and printed with up to two decimals: 150 becomes
                    // "1.5元" and 200 becomes "2元".
                    view1.setPrice(new DecimalFormat("0.##").format(topic.question.view_answer_price/100f) + "元");
                    view1.showDialog(activity);
                    view1.setWitsPayClickListener(new WitsPayView.PayCallback() {
                        @Override
                        public void onWechatPay() {
                            // These callbacks read the topic field when the user picks a payment
                            // method, not when the dialog opened.
                            presenter.viewAnswer(Integer.valueOf(topic.id),"wxapp");
                        }

                        @Override
                        public void onAlipayPay() {
                            presenter.viewAnswer(Integer.valueOf(topic.id),"aliapp");
                        }
                    });
                };break;
                case R.id.user_header:
                    // isFastClick suppresses repeated taps. A circle id of 0 opens the creator's
                    // user page; any other id opens the circle page.
                    if(!ClickGuard.isFastClick()){
                        if(topic.circle.id==0){
                            Router.open(view.getContext(), "wits://localhost/users/" + topic.creator.getUser_id());
                        }else {
                            Router.open(view.getContext(), "wits://localhost/circles/" + topic.circle.id);
                        }
                    }
                    break;
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        try{
            topic = adapter.getItem(position);
            if (topic == null||topic.circle==null) {
                return;
            }
            if(!topic.isOpenPremission()){
                ToastUtil.show(R.string.not_attend_circle_toast);
                return;
            }
            // Unlike a click on the content text, a row click always opens details with both flags
            // false, whatever the circle's ban state.
            TopicDetailActivity.Companion.start(activity, topic, false, false);
        }catch (Exception e){

        }

    }

    @Override
    public boolean error(Throwable error) {
        return false;
    }

    @Override
    public boolean apiError(int type, String result) {
        return false;
    }

    @Override
    public void onTopicAdded() {
        // The delete menu action is the one that calls presenter.addTopic. This callback removes
        // the stored topic from the list and confirms with a toast.
        adapter.remove(topic);
        ToastUtil.show("话题删除成功");
    }

    @Override
    public void onQuestionLoaded(Question question) {
        // This new instance is discarded at once; the row entity is the answer held by the
        // question.
        TopicDetailEntity topicDetail = new TopicDetailEntity();
        topicDetail = question.answer;
        // Clearing answer before attaching the question keeps the two objects from pointing at
        // each other. question.answer must be non-null, or the next assignment throws
        // NullPointerException.
        question.answer = null;
        topicDetail.question = question;
        adapter.refreshItem(topicDetail);
    }

    @Override
    public void onPayResult(final PayResult payResult) {
        if(topic!=null&&topic.question!=null){
            // The circle id and the price are passed as strings, together with the fixed
            // "viewAnswer" tag.
            PayHelper payResultDialog = new PayHelper(topic.circle.id+"", payResult,
                    topic.question.view_answer_price+"","viewAnswer");
            payResultDialog.setListener(new PayHelper.PaymentCallback() {
                @Override
                public void onPaySuccess() {
                    // A successful payment reloads the question, so onQuestionLoaded can refresh
                    // the row with the loaded answer.
                    if(topic!=null&&topic.question!=null){
                        presenter.loadQuestion(topic.question.id);
                    }
                }
                @Override
                public void onPayFailed() {
                }
            });
            payResultDialog.startPay(activity);
        }
    }

    /**
     * Handles bottom-menu picks against the stored topic. It dismisses the dialog after every
     * pick, including picks that only show a toast.
     */
    public BottomDialog.OnItemClickListener menuListener = new BottomDialog.OnItemClickListener() {
        @Override
        public void onItemClick(BottomDialog dialog, View view) {
            if(topic==null){
                return;
            }
            switch (view.getId()) {
                case R.id.action_fav: {
                    presenter.toggleLike(topic.is_favourited,topic.id);
                    break;
                }
                case R.id.action_delete: {
                    presenter.addTopic(topic.id);
                    break;
                }
                case R.id.action_visible: {
                    presenter.setPreviewable(topic.id,true);
                    break;
                }
                case R.id.action_un_visible: {
                    presenter.setPreviewable(topic.id,false);
                    break;
                }
                case R.id.action_top: {
                    // A private question cannot be pinned: the user gets a toast and no request is
                    // sent.
                    if(topic.question!=null&&topic.question.is_private){
                        ToastUtil.show(R.string.not_sticky_question);
                    }else {
                        presenter.setTopicSticky(topic.id,true);
                    }
                    break;
                }
                case R.id.action_untop: {
                    presenter.setTopicSticky(topic.id,false);
                    break;
                }
                case R.id.action_share: {
                    if (!topic.allow_share) {
                        ToastUtil.show(R.string.not_share_topic);
                        break;
                    }
                    ShareHelper.showTopicShareDialog(getActivity(), topic);
                    break;
                }
                case R.id.action_report: {
                    // The thank-you toast is shown at once, without waiting for the presenter's
                    // result.
                    presenter.replyTopic(topic.id);
                    ToastUtil.show("感谢您的举报信息");
                    break;
                }
                default:
                    break;
            }
            dialog.dismiss();
        }
    };


    /**
     * Must be called when the host is destroyed. The message listener was registered under the
     * activity, so it is removed by unregistering that activity.
     */
    public void onDestroy() {
        if (this.presenter != null) {
            this.presenter.detach();
        }
        if (this.activity != null) {
            MessageCenter.getInstance().unregister(this.activity);
        }
    }

    @Override
    public void onPreviewableChanged(boolean previewable) {
        // Updates the stored topic in place and redraws its row.
        topic.is_previewable=previewable;
        adapter.refreshItem(topic);
        ToastUtil.show("操作成功");
    }

    @Override
    public void onStickyChanged(boolean isSticky) {
        // On unpinning, the topic is moved to sit before the first non-sticky item created earlier
        // than it. Example: for a topic created at 40 and non-sticky items created at 50 and then
        // 30, the scan passes 50, stops at 30 (index i), inserts the topic there and removes it
        // once.
        if(!isSticky){
            boolean swapTop=false;
            topic.is_sticky=false;
            for(int i=0;i<adapter.getItemCount();i++){
                TopicDetailEntity topicDetail=adapter.getItem(i);
                if(topicDetail==null){
                    continue;
                }
                if(topicDetail.is_sticky==false&&topicDetail.created_at<topic.created_at){
                    adapter.add(i,topic);
                    adapter.remove(topic);
                    swapTop=true;
                    break;
                }
            }
            // No older non-sticky item was found. The topic is removed and appended again only
            // while fewer than 15 items remain, so with 20 items left it drops out of the list.
            if(!swapTop){
                adapter.remove(topic);
                if(adapter.getItemCount()<15){
                    adapter.addItem(topic);
                }
            }
            ToastUtil.show("话题取消置顶成功");
            return;
        }
        topic.is_sticky=true;
        // Pinning moves the topic to the first position and redraws the whole list.
        adapter.moveItemToTop(topic);
        adapter.notifyDataSetChanged();
        ToastUtil.show("话题置顶成功");
    }

    WitsPayView.PayCallback payListener = new WitsPayView.PayCallback() {
        @Override
        public void onWechatPay() {
            pay("wxapp");
        }

        @Override
        public void onAlipayPay() {
            pay("aliapp");
        }
    };


    /**
     * Sends the stored topic's id, converted with Integer.valueOf, and the payment type string to
     * presenter.viewAnswer.
     */
    private void pay(String payType) {
        presenter.viewAnswer(Integer.valueOf(topic.id),payType);
    }

    public FragmentActivity getActivity() {
        return activity;
    }
}

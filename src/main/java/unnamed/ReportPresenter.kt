package unnamed

import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.social.bean.chat.SusReport

/**
 * Loads the report reasons for ReportActivity.
 */
class ReportPresenter(view: IReportBindView) : AbsPresenter<ReportPresenter.IReportBindView>(view) {

    fun loadSusReport() {
        addDisposable(ApiClient.create(SettingApi::class.java).getReportItems()
                .compose(RequestTransformer<SusReport>())
                .subscribeWith(object : EntitySubscriber<SusReport>(view) {
                    override fun onNext(t: SusReport) {
                        view?.responseSusReport(t)
                    }
                }))
    }

    interface IReportBindView : IBaseNetView {
        fun responseSusReport(susReport: SusReport)
    }
}

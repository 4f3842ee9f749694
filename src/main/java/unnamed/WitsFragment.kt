/*
 * Base fragment that tracks whether it is really visible to the user and loads its data lazily.
 * Resume, pause, hidden changes and the user-visible hint all funnel into
 * notifyVisibleStateChange, which recomputes visibility through the parent chain, calls
 * visibleChange only when it changes, then cascades to child WitsFragments. Loading waits until
 * the view exists and the hint is true, then calls getData. Disposables gathered while the view
 * lives are disposed in onDestroyView, and onViewCreated makes a fresh container.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class WitsFragment : Fragment(), FragmentLifecycle {
    protected var isViewCreated = false
    protected var isDataAlreadyLoad = false
    protected var mContentView: View? = null
    private var is_VisibleToUser = false
    /**
     * Throws through !! when not attached to an activity; hostActivity gives a nullable read
     * instead.
     */
    protected val mContext: FragmentActivity
        get() = activity!!

    protected var disposeCollector= CompositeDisposable()

    fun Disposable.collect() {
        disposeCollector.addAll(this)
    }

    fun addDisposable(disposable: Disposable) {
        disposeCollector.add(disposable)
    }

    // visible only while the parent WitsFragment, if any, is visible too
    fun _visibleToUser(): Boolean {
        val host = parentFragment
        val parentVisibility = if (host is WitsFragment) host._visibleToUser() else true
        // All four must hold; for example a resumed fragment whose hint is false counts as
        // invisible.
        return parentVisibility && this.isResumed && this.userVisibleHint && !this.isHidden
    }

    fun notifyVisibleStateChange() {
        val newVisibleState = _visibleToUser()
        // Repeated callbacks without a real change are ignored, so visibleChange fires once per
        // transition.
        if (newVisibleState == this.is_VisibleToUser) {
            return
        } else {
            this.is_VisibleToUser = newVisibleState
            visibleChange(is_VisibleToUser)
            // the children's visibility follows this one's (see _visibleToUser)
            if (isAdded) childFragmentManager.fragments.forEach { (it as? WitsFragment)?.notifyVisibleStateChange() }
        }
    }

    protected open fun visibleChange(visible: Boolean) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = getView(inflater, container, savedInstanceState)
        mContentView?.isFocusable = true
        mContentView?.isFocusableInTouchMode = true
        return mContentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposeCollector.dispose()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        notifyVisibleStateChange()
    }

    override fun onPause() {
        super.onPause()
        notifyVisibleStateChange()
    }

    override fun onResume() {
        super.onResume()
        notifyVisibleStateChange()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A disposed CompositeDisposable disposes anything added later at once, so a recreated
        // view needs a new container.
        disposeCollector = CompositeDisposable()
        isViewCreated = true
        initView(view)
        loadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        notifyVisibleStateChange()
        // A hint set before the view exists loads nothing here; onViewCreated retries the load.
        loadData()
    }

    protected fun loadData() {
        // While isDataAlreadyLoad stays true, getData is not called again, even when the hint
        // toggles.
        if (isViewCreated && userVisibleHint && !isDataAlreadyLoad) {
            isDataAlreadyLoad = true
            getData()
        }
    }

    override fun onPauseFragment() {

    }

    override fun onResumeFragment() {

    }

    /** The host activity, or null once detached. */
    val hostActivity: FragmentActivity?
        get() = activity

    open fun getHostContext(): Context? = activity

    abstract fun getData()
    abstract fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    abstract fun initView(view: View)
    interface Listener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /** The fragment's view; throws before onCreateView or after onDestroyView (as the newer Fragment API). */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
}

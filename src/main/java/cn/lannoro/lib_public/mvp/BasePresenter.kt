/*
 * A presenter base class that holds a nullable view and launches coroutines on the main thread
 * inside one supervisor scope, recording each launched Job in a SparseArray. Its helpers run
 * suspend blocks on the IO dispatcher or on the caller's context and wrap the outcome in
 * RequestResult. Errors are converted to ApiError and reported to the view only while one is
 * attached. detachView, fired on ON_DESTROY when the view is a LifecycleOwner, clears the view and
 * the job records and cancels every coroutine started through the scope.
 */
package cn.lannoro.lib_public.mvp

import android.util.SparseArray
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.lib.common.net.result.RequestResult
import app.lib.common.view.BaseView
import cn.lannoro.lib_public.exception.ApiError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BasePresenter<V : BaseView> : LifecycleObserver {
    /**
     * A SupervisorJob lets one failing child leave its siblings running, while cancelling it in
     * detachView stops them all.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Keyed by each Job's hashCode; entries are only removed all at once in detachView.
     */
    private val jobs = SparseArray<Job>()

    /**
     * Null before attachView and after detachView, so callers must null-check it.
     */
    var view: V? = null
        private set

    open fun onDetach() {

    }

    open fun attachView(view: V) {
        this.view = view
        // Only a LifecycleOwner view gets automatic detachView on ON_DESTROY; any other view needs
        // detachView called by hand.
        if (view is LifecycleOwner) {
            view.lifecycle.addObserver(this)
        }
    }

    fun doUILaunch(
        block: suspend CoroutineScope.(CoroutineContext) -> Unit,
        handler: CoroutineExceptionHandler = ErrorHandler(CoroutineExceptionHandler)
    ): Job = scope.launch(Dispatchers.Main + handler) {
        block(coroutineContext)
    }.also {
        jobs.put(it.hashCode(), it)
    }

    @Throws(MvpViewNotAttachedException::class)
    suspend fun <T> doIOResult(block: suspend CoroutineScope.() -> T, onError: ((Exception) -> Unit)? = null):
            RequestResult<T> {
        // Any Exception but a cancellation goes to onError first and then becomes a Failure.
        // Throwables that are not Exceptions still propagate.
        return try {
            // withContext runs the block on IO and resumes on the caller's dispatcher with the
            // value.
            RequestResult.Success(data = withContext(Dispatchers.IO) { block() })
        } catch (e: kotlinx.coroutines.CancellationException) {
            // a detached presenter's request stops here; it is no error
            throw e
        } catch (e: Exception) {
            onError?.invoke(e)
            RequestResult.Failure(exception = e)
        }
    }

    suspend fun <T> doResult(block: suspend () -> T, onError: ((Exception) -> Unit)? = null): RequestResult<T> {
        return try {
            // Unlike doIOResult, the block runs on the caller's own context with no dispatcher
            // switch.
            RequestResult.Success(data = block())
        } catch (e: kotlinx.coroutines.CancellationException) {
            // a detached presenter's request stops here; it is no error
            throw e
        } catch (e: Exception) {
            onError?.invoke(e)
            RequestResult.Failure(exception = e)
        }
    }

    /**
     * 执行IO请求，并不会阻塞线程
     *
     * @param block 需要执行的方法
     *
     */
    @Throws(MvpViewNotAttachedException::class)
    private suspend fun <T> CoroutineScope.doIO(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO) {
        block()
    }

    @Throws(MvpViewNotAttachedException::class)
    private suspend fun <T> CoroutineScope.doIOAwait(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO) {
        return@withContext block()
    }

    private suspend fun <T> CoroutineScope.doIOLaunchJob(
            doIOBlock: suspend CoroutineScope.() -> T,
            doUIBlock: ((T) -> Unit)? = null) {
        // The IO block runs on the receiver's current context, not IO; only the UI callback is
        // moved to Main, and a null callback still lets the block run.
        val doIOBlockData = doIOBlock()
        withContext(Dispatchers.Main) {
            doUIBlock?.invoke(doIOBlockData)
        }
    }

    fun handleError(
        e: Throwable,
        hideLoading: Boolean = true,
        showError: Boolean = true,
        next: (apiError: ApiError) -> Unit = {}
    ) {
        // The labelled run lets return@error leave the whole handler.
        ApiError.from(e).run error@{
            // errors with code 999 are ignored
            if (errorCode == 999) return@error
            // With no view attached nothing is shown and next is not called.
            view?.run {
                if (hideLoading) hideLoading()
                if (showError) showError(errorMessage, errorCode)
                next.invoke(this@error)
            }
        }
    }

    fun handlePullError(
            e: Throwable,
            isPull: Boolean = true,
            showError: Boolean = true,
            hideLoading: Boolean = true,
            next: (apiError: ApiError) -> Unit = {}
    ) {
        ApiError.from(e).run error@{
            // errors with code 999 are ignored
            if (errorCode == 999) return@error
            view?.run {
                if (hideLoading) hideLoading()
                if (showError) showError(errorMessage, errorCode)
                // Called on every reported error, with isPull passed through unchanged.
                showPullError(isPull, errorMessage, errorCode)
                next.invoke(this@error)
            }
        }
    }

    /**
     * 检测引用记数jobs，释放引用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun detachView() {
        // Clearing the view first makes any later handleError call find no view and show nothing;
        // cancelling the job then stops all coroutines in the scope before the onDetach hook runs.
        view = null
        jobs.clear()
        job.cancel()
        onDetach()
    }

    fun isActive(): Boolean{
        // The scope's Job is job, so this turns false once detachView has cancelled it.
        return scope.coroutineContext[Job]?.isActive?: true
    }

    class MvpViewNotAttachedException : RuntimeException("Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter")
}

package com.telrenia.module.ptcore.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.telrenia.module.ptcore.PTCore
import com.telrenia.module.ptcore.api.templates.fetchers.IJsonConfigFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

open class PTBaseFragment: Fragment() {
    protected val core: PTCore = PTCore.core

    private lateinit var job: Job

    /**
     * Stops at the first listener whose callback returns true. The activity is asked before any
     * fragment, and fragments are walked depth-first.
     */
    private inline fun<reified Listener: Any> dispatchToListenersFlow(noinline f: (Listener) -> Boolean): Boolean {
        val activity = this.activity
        if (activity != null) {
            // We give priority to see if our current activity can handle with us
            if (activity is Listener) {
                if (f(activity)) {
                    return true
                }
            }

            // Otherwise, try to dispatch to all fragments recursively
            activity.supportFragmentManager.fragments.let {
                if (checkFragmentsFlow(f, it, Listener::class.java)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Every matching listener is called, the activity first and then all fragments depth-first.
     */
    private inline fun<reified Listener: Any> dispatchToListeners(noinline f: (Listener) -> Unit) {
        val activity = this.activity
        if (activity != null) {
            // The current activity is dispatched to first
            if (activity is Listener) {
                f(activity)
            }

            // Then dispatch to all fragments recursively
            activity.supportFragmentManager.fragments.let {
                checkFragments(f, it, Listener::class.java)
            }
        }
    }

    /**
     * Main-thread context tied to job, so cancelling its children in onDestroyView, or job in
     * onDestroy, stops every coroutine started by the onUI helpers.
     */
    private val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    @PublishedApi
    internal fun<Listener> checkFragments(f: (Listener) -> Unit, fs: List<Fragment>, clazz: Class<Listener>) {
        fs.forEach {
            // This fragment is never a target, but its child fragments are still visited.
            if (it != this && clazz.isAssignableFrom(it.javaClass)) {
                f(clazz.cast(it))
            }

            // We dispatch also to children fragments
            checkFragments(f, it.childFragmentManager.fragments, clazz)
        }
    }

    @PublishedApi
    internal fun<Listener> checkFragmentsFlow(f: (Listener) -> Boolean, fs: List<Fragment>, clazz: Class<Listener>): Boolean {
        fs.forEach {
            if (it != this && clazz.isAssignableFrom(it.javaClass)) {
                if (f(clazz.cast(it))) {
                    return true
                }
            }

            // We dispatch also to children fragments
            if (checkFragmentsFlow(f, it.childFragmentManager.fragments, clazz)) {
                return true
            }
        }

        return false
    }

    /**
     * The fetcher comes from the TEMPLATE_FETCHER argument. With no arguments or no such entry,
     * null is set, which also clears the view model's template loader.
     */
    fun<T: PTBaseViewModel<*>> getConfiguredViewModel(type: Class<T>, factory: ViewModelProvider.Factory? = null): T {
        val fetcher = arguments?.getParcelable<IJsonConfigFetcher>("TEMPLATE_FETCHER")

        val provider = ViewModelProviders.of(this, factory)
        val vm = provider.get(type)

        vm.templateFetcher = fetcher

        return vm
    }

    /**
     * Returns the media loader instance owned by PTCore
     */
    protected fun ml() = core.mediaLoader()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A SupervisorJob keeps one failing coroutine from cancelling the others launched from
        // this fragment.
        job = SupervisorJob()
    }

    override fun onDestroy() {
        job.cancel()

        super.onDestroy()
    }

    /**
     * Runs f on the main dispatcher. When err is null, exceptions are dropped. Because Throwable
     * is caught, cancellation in onDestroyView or onDestroy also reaches err.
     */
    fun<T> onUI(f: suspend () -> T, r: ((T) -> Unit)? = null, err: ((Throwable) -> Unit)? = null) {
        GlobalScope.launch(coroutineContext) {
            try {
                val result = f()
                r?.invoke(result)
            } catch (ex: Throwable) {
                err?.invoke(ex)
            }
        }
    }

    fun<T> onUIChannel(background: suspend () -> ReceiveChannel<T>, resultHandler: ((T) -> Unit)? = null, onException: ((Throwable) -> Unit)? = null) {
        GlobalScope.launch(coroutineContext) {
            try {
                // Every received item is delivered on the main thread
                for (item in background()) {
                    resultHandler?.invoke(item)
                }
            } catch (ex: Throwable) {
                onException?.invoke(ex)
            }
        }
    }

    fun<T> onUIFlow(f: suspend () -> Flow<T>, r: ((T) -> Unit)? = null, err: ((Throwable) -> Unit)? = null) {
        GlobalScope.launch(coroutineContext) {
            try {
                f().collect {
                    r?.invoke(it)
                }
            } catch (ex: Throwable) {
                err?.invoke(ex)
            }
        }
    }

    fun<T> onUI(f: suspend () -> T) = onUI(f, null, null)

    override fun onDestroyView() {
        job.cancelChildren()
        super.onDestroyView()
    }
}

// Stand-in for Anko (org.jetbrains.anko), which no registry serves: a small working
// replacement holding only the members this app calls (doAsync, uiThread, selector).
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

/** Runs [task] on a background thread. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    /**
     * Takes no exception handler, unlike Anko; a throwing task's error stays in the returned
     * Future.
     */
    return backgroundExecutor.submit<Unit> { context.task() }
}

/** Runs [f] on the main thread, if the activity is still alive. */
fun <T : Activity> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val activity = weakRef.get() ?: return false
    if (activity.isFinishing) return false
    activity.runOnUiThread { if (!activity.isFinishing) f(activity) }
    return true
}

/** Shows a dialog listing [items]; a tap calls [onClick] with the dialog and the chosen index. */
fun Context.selector(title: CharSequence?, items: List<CharSequence>, onClick: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setItems(items.toTypedArray()) { dialog, which -> onClick(dialog, which) }
        .show()
}

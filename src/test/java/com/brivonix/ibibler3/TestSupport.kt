package com.brivonix.ibibler3

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds: for work handed to a background thread and back. */
fun idleUntil(done: () -> Boolean) {
    // The 10 s deadline turns a hang into a failure. The 20 ms sleep lets the background thread
    // post its result.
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > deadline) fail("timed out waiting on the background work")
        Thread.sleep(20)
    }
}

/** The rows an adapter view holds, as its adapter hands them out. */
@Suppress("UNCHECKED_CAST")
fun <T> android.widget.AdapterView<*>.items(): List<T> = (0 until adapter.count).map { adapter.getItem(it) as T }

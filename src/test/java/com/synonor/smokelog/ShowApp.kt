package com.synonor.smokelog

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its users do, in its host: the launcher activity that the manifest names,
 * under Robolectric with MainApplication; prints the visible view tree and writes a PNG of the
 * window. Not a test (the name keeps surefire's default includes away from it); run it with:
 *
 *     mvn -B -q test -Dtest=ShowApp            (PNG: target/screenshots/<Activity>.png)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ShowApp {

    @Test
    fun show() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val out = StringBuilder("${app.javaClass.simpleName} / ${activity.javaClass.simpleName} — title '${activity.title}'\n")
        dump(activity, root, 0, out)
        println(out)
        val png = File(System.getProperty("showapp.dir", "target/screenshots"), "${activity.javaClass.simpleName}.png")
        png.parentFile.mkdirs()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    private fun dump(activity: Activity, view: View, depth: Int, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) try { " #" + activity.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val r = IntArray(2).also { view.getLocationInWindow(it) }
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(id).append(text)
            .append(" [${r[0]},${r[1]} ${view.width}x${view.height}]\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(activity, view.getChildAt(i), depth + 1, out)
    }
}

/*
 * Each activity is built from the intent the previous one started; act plays the person's part on
 * it, and shoot saves it once it has started the next activity or ten seconds have passed. The
 * field shots numbers the saved files, and signedIn limits the sign-in to one try. The run passes
 * when the last activity built is MainActivity.
 */
package com.talbevia.live

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.galmeto.backend.BackendServer
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.biz.login.LoginActivity
import com.galmeto.biz.login.ProtocolDialog
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.activity.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The app's start (`mvn -B test -Dtest=StartApp`): from the launcher, with the backend stand-in up,
 * follows each started activity, agrees and signs in like a person, and writes each screen to
 * target/screens as a PNG and a dump of its visible views.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val out = File("target/screens")
    /**
     * Prefix of the next file name, so the files sort in the order the screens were shown, as in
     * 03-LoginActivity.
     */
    private var shots = 0

    @Test
    fun start() {
        // The app fetches its host config from the local server's /config/host.
        EnvironmentConfig.HOST_CONFIG = "http://127.0.0.1:${BackendServer.start(0)}/config/host"
        out.deleteRecursively()
        out.mkdirs()
        val app = RuntimeEnvironment.getApplication()
        // The person allows the permissions the app asks for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var last: Activity? = null
        try {
            while (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val a = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
                last = a
                // Cleared so that the outer loop ends when this activity starts nothing within the
                // wait.
                intent = null
                // Wall-clock limit: each round moves the looper's clock on by 100 ms and real time
                // by at least 30 ms, so there are at most about 333 rounds and 33 s of looper
                // time.
                val end = System.currentTimeMillis() + 10_000
                while (intent == null && System.currentTimeMillis() < end) {
                    act(a)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    // Gives real time to work off the main thread, such as HTTP replies, before
                    // the next round.
                    Thread.sleep(30)
                    intent = shadowOf(a).nextStartedActivity
                }
                shoot(a)
            }
        } finally {
            BackendServer.stop()
        }
        assertTrue(last is MainActivity)
    }

    private var signedIn = false

    private fun act(a: Activity) {
        // This is null unless the activity is the splash screen with the protocol dialog attached.
        val protocol = (a as? SplashActivity)?.supportFragmentManager?.findFragmentByTag("ProtocolDialog") as? ProtocolDialog
        if (protocol?.dialog?.isShowing == true) {
            // Shot first, so the saved screens include the dialog before it is agreed to.
            shoot(a)
            protocol.view!!.findViewById<View>(R.id.btnDialogPositive).performClick()
        }
        if (a is LoginActivity && !signedIn) {
            // Set before the clicks, so later rounds on the same screen do not sign in again.
            signedIn = true
            // The form is read by position: the first field takes the account, the second the
            // password, and the third child is tapped to sign in.
            val form = a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            (form.getChildAt(0) as EditText).setText("13800001001")
            (form.getChildAt(1) as EditText).setText("123456")
            form.getChildAt(2).performClick()
        }
    }

    /** The activity's window with its shown dialogs on top. */
    private fun shoot(a: Activity) {
        val name = "%02d-%s".format(++shots, a.javaClass.simpleName)
        val root = a.window.decorView
        // Only dialogs that are showing and owned by this activity are drawn over the window.
        val roots = listOf(root) + ShadowDialog.getShownDialogs().filter { it.isShowing && it.ownerActivity === a }.map { it.window!!.decorView }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val text = StringBuilder()
        roots.forEachIndexed { i, v ->
            if (i > 0) canvas.drawColor(0x80000000.toInt())
            canvas.save()
            canvas.translate((root.width - v.width) / 2f, (root.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
            dump(v, 0, text)
        }
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "$name.txt").writeText(text.toString())
    }

    private fun dump(v: View, depth: Int, text: StringBuilder) {
        // Views that are not shown or have no visible area on screen are skipped, and so are their
        // children.
        if (!v.isShown || !v.getGlobalVisibleRect(Rect())) return
        // Ids without a resource entry name give an empty name instead of failing the dump.
        val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        text.append("  ".repeat(depth)).append(v.javaClass.simpleName).append(' ').append(id)
        if (v is TextView) text.append(" \"").append(v.text).append('"')
        text.append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1, text)
    }
}

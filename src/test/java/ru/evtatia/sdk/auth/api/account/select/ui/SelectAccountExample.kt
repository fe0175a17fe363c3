/*
 * Hosts the select-account fragment, built from its factory, in a Robolectric activity, with one
 * InMemorySignInServer behind all four server providers. It prints each list row, each routing
 * step and each analytics event to the console, and it renders the whole window into a PNG file.
 * Nothing is asserted, so the run fails only when a step throws.
 */
package ru.evtatia.sdk.auth.api.account.select.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import javax.inject.Provider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.analytics.AnalyticsEvent
import ru.evtatia.sdk.auth.analytics.AnalyticsLogger
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.select.di.SelectAccountModule
import ru.evtatia.sdk.auth.api.account.select.di.SelectAccountModule_ProvideSelectAccountFragmentFactory
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.router.Process
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.Router
import ru.evtatia.sdk.auth.stub.InMemorySignInServer
import ru.evtatia.sdk.auth.utils.ResourceMapper

/**
 * Plays the host of the sign-in SDK in Robolectric: builds the select-account screen from its factory
 * with the sign-in server's stand-in, shows a process of two accounts, taps an account and the
 * new-account row, and prints what the screen shows and where each tap led. Saves
 * target/select-account.png. Run: mvn -q test -Dtest=SelectAccountExample
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class SelectAccountExample {

    @Test
    fun run() {
        // The activity is made visible so that its window is laid out and has a size for the
        // snapshot below. The qualifiers fix that size at 360 by 640 dp.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        val server = InMemorySignInServer()
        val router = object : Router {
            override fun showStep(process: Process) = println("-> next step: ${process.type} process ${process.id}")
            override fun showMigrationStep(uid: String, process: Process) = println("-> migration of $uid")
            override fun resetProcess() = println("-> start over")
        }
        val analytics = object : AnalyticsLogger {
            override fun onNewEvent(event: AnalyticsEvent) = println("analytics: ${event.javaClass.simpleName}")
        }
        // The same server object serves all four server providers. The ResultData provider builds
        // a new object on each call.
        val fragment = SelectAccountModule_ProvideSelectAccountFragmentFactory.create(
            SelectAccountModule(), Provider { server }, Provider { server }, Provider { server }, Provider { server },
            Provider { router }, Provider { ProcessMapper() }, Provider { ResourceMapper(activity) },
            Provider { analytics }, Provider { ResultData() }
        ).get()
        val accounts = listOf(
            Account("u1", "anna@example.org", null, listOf("Words", "Music"), false),
            Account("u2", "+7 900 000-00-00", null, listOf("Words"), false)
        )
        // The process is started on the server and the server's own expiry is passed in, so the
        // taps below act on a process the server holds.
        val processId = server.startProcess(ProcessType.LOGIN, accounts)
        fragment.arguments = SelectAccountFragment.arguments(ProcessType.LOGIN, processId, server.expireAt(processId)!!, accounts)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling the main looper runs the posted work, so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.select_account_list)
        list.children.forEach { row ->
            println("row: " + ((row as? TextView)?.text ?: row.findViewById<TextView>(R.id.title).text))
        }
        val root = activity.window.decorView
        // In native graphics mode, drawing into this bitmap produces the rendered pixels of the
        // whole window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/select-account.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/select-account.png")

        println("tap: anna@example.org")
        // Row 0 is the title, so row 1 is the first account and the last row creates a new
        // account.
        list.getChildAt(1).performClick()
        // Idling again lets each tap's outcome reach the router or the analytics logger, which
        // print it.
        shadowOf(Looper.getMainLooper()).idle()
        println("tap: create a new account")
        list.getChildAt(list.childCount - 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}

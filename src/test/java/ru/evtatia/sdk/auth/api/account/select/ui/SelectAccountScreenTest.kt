/*
 * Checks the select-account screen as a host sees it: the fragment is built from its factory over
 * an InMemorySignInServer, with a router that records each step as text. The tests check the rows
 * shown and the screen event, and that each kind of row leads to its own step. They also check
 * that failures show a toast, that the dialog of an expired process resets it, and that an account
 * row's icon loads a picture from a file Uri and returns to its placeholder on an empty one.
 */
package ru.evtatia.sdk.auth.api.account.select.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.OffsetDateTime
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.analytics.AnalyticsEvent
import ru.evtatia.sdk.auth.analytics.AnalyticsLogger
import ru.evtatia.sdk.auth.analytics.LoginChoiceAccount
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.select.di.SelectAccountModule
import ru.evtatia.sdk.auth.api.account.select.di.SelectAccountModule_ProvideSelectAccountFragmentFactory
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.router.Process
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.Router
import ru.evtatia.sdk.auth.stub.InMemorySignInServer
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.auth.view.ItemImageRoundIconServicesView
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView

@RunWith(RobolectricTestRunner::class)
class SelectAccountScreenTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val server = InMemorySignInServer()
    private val steps = mutableListOf<String>()
    private val events = mutableListOf<AnalyticsEvent>()
    private val router = object : Router {
        // Records the process type and whether its expiry is still ahead of server time, so a live
        // login step reads as LOGIN true.
        override fun showStep(process: Process) { steps += "${process.type} ${process.expireAt.isAfter(server.getCurrentDateTime())}" }
        override fun showMigrationStep(uid: String, process: Process) { steps += "MIGRATION $uid" }
        override fun resetProcess() { steps += "RESET" }
    }
    private val ann = Account("u1", "Ann", null, listOf("Words", "Music"), null)
    /**
     * The second account has no services and needs migration, so tapping it should open the
     * migration step.
     */
    private val bob = Account("u2", "Bob", "", emptyList(), migrationRequired = true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Hosts the screen from its factory, for a process of the given accounts; gives its list. */
    private fun show(type: ProcessType, processId: String, expireAt: OffsetDateTime, accounts: List<Account>): RecyclerView {
        val fragment = SelectAccountModule_ProvideSelectAccountFragmentFactory.create(
            SelectAccountModule(), Provider { server }, Provider { server }, Provider { server }, Provider { server },
            Provider { router }, Provider { ProcessMapper() }, Provider { ResourceMapper(activity) },
            Provider { object : AnalyticsLogger { override fun onNewEvent(event: AnalyticsEvent) { events += event } } },
            Provider { ResultData() }
        ).get()
        fragment.arguments = SelectAccountFragment.arguments(type, processId, expireAt, accounts)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment.requireView().findViewById<RecyclerView>(R.id.select_account_list).also {
            // Measuring and laying out by hand gives the list a size, so its rows are bound and
            // getChildAt finds them.
            it.measure(0, 0)
            it.layout(0, 0, 1080, 1920)
        }
    }

    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id).text.toString()

    private fun tap(list: RecyclerView, row: Int) {
        list.getChildAt(row).performClick()
        idle()
    }

    @Test
    fun showsTheAccountsAndTakesEachTapToItsNextStep() {
        val accounts = listOf(ann, bob)
        val processId = server.startProcess(ProcessType.LOGIN, accounts)
        val list = show(ProcessType.LOGIN, processId, server.expireAt(processId)!!, accounts)
        // A title row, one row per account, and the create-new-account row last.
        assertEquals(4, list.childCount)
        assertEquals(activity.getString(R.string.auth_select_account_title), (list.getChildAt(0) as TextView).text.toString())
        assertEquals("Ann", list.text(1, R.id.title))
        // Services are expected to be joined with a comma and a space.
        assertEquals("Words, Music", list.text(1, R.id.sub_title))
        assertEquals(activity.getString(R.string.auth_select_account_create_new_account), list.text(3, R.id.title))
        assertEquals(listOf(LoginChoiceAccount), events)

        tap(list, 1)
        tap(list, 2)
        tap(list, 3)
        // Tapping the first account logs in, the account needing migration opens migration, and
        // the last row starts enrollment. Each step is expected while the process is still live.
        assertEquals(listOf("LOGIN true", "MIGRATION u2", "ENROLLMENT true"), steps)
    }

    @Test
    fun failuresShowAMessageAndAnExpiredProcessStartsOver() {
        // The server doesn't know this process id. Tapping the account should show the technical
        // failure message, tapping the create-new row the server failure message, and neither
        // should reach the router.
        val list = show(ProcessType.PASSWORD_RECOVERY, "unknown", server.getCurrentDateTime().plusMinutes(1), listOf(ann))
        tap(list, 1)
        assertEquals(activity.getString(R.string.auth_failure_technical), ShadowToast.getTextOfLatestToast())
        tap(list, 2)
        assertEquals(activity.getString(R.string.auth_failure_server), ShadowToast.getTextOfLatestToast())
        assertTrue(steps.isEmpty())

        // Expiry one second before server time, so the tap opens the expire dialog, and its
        // positive button should reset the process.
        val expired = show(ProcessType.LOGIN, "p", server.getCurrentDateTime().minusSeconds(1), listOf(ann))
        tap(expired, 1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("RESET"), steps)
    }

    @Test
    fun accountRowLoadsItsLogoFromTheUrl() {
        val file = File("src/main/res/drawable/ic_link.png")
        val view = ItemImageRoundIconServicesView(activity).also(activity::setContentView)
        view.setLeftImageUrl(file.toURI().toString())
        val image = view.findViewById<android.view.ViewGroup>(R.id.left_image_container).getChildAt(0) as AbstractIconImageView
        val placeholder = image.image
        val deadline = System.currentTimeMillis() + 5000
        // The picture arrives asynchronously, so the loop idles the main looper until the image
        // leaves the placeholder or five seconds pass.
        while (image.image === placeholder && System.currentTimeMillis() < deadline) idle()
        assertEquals(24, (image.image as BitmapDrawable).bitmap.width)
        view.setLeftImageUrl("")
        idle()
        // Comparing constantState rather than the drawables checks that the same placeholder
        // resource is back, even if a new drawable was made for it.
        assertEquals(placeholder!!.constantState, image.image!!.constantState)
    }
}

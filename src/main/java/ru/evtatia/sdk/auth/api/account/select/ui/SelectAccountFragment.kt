/*
 * Shows the accounts of one process as a list: a header, one row per account, and a
 * create-new-account row. The step is driven by a Loop built from the injected business logic and
 * command processor. onViewCreated rebuilds the first State from the arguments, creates the
 * adapter, whose callbacks dispatch actions carrying the current process, and starts the loop with
 * showState and showEffect as its outputs. Effects become Router calls, a toast or the expire
 * dialog. The scope the loop runs in is cancelled in onDestroy.
 */
package ru.evtatia.sdk.auth.api.account.select.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import java.time.OffsetDateTime
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.select.SelectAccount
import ru.evtatia.sdk.auth.api.account.select.adapter.AccountItem
import ru.evtatia.sdk.auth.api.account.select.adapter.HeaderItem
import ru.evtatia.sdk.auth.api.account.select.adapter.NewAccountItem
import ru.evtatia.sdk.auth.api.account.select.adapter.SelectAccountAdapter
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.router.Process
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.Router
import ru.evtatia.sdk.auth.utils.PaddingItemDecoration
import ru.evtatia.sdk.auth.utils.ResourceMapper
import ru.evtatia.sdk.march.Loop

/**
 * The select-account screen: the accounts of the process its host hands in, and a row that creates
 * a new account.
 */
internal class SelectAccountFragment(
    private val businessLogic: SelectAccount.BusinessLogic,
    private val commandProcessor: SelectAccount.CommandProcessor,
    private val router: Router,
    private val processMapper: ProcessMapper,
    private val resourceMapper: ResourceMapper
) : Fragment(R.layout.auth_fragment_select_account) {

    companion object {
        private const val ARG_PROCESS_TYPE = "processType"
        private const val ARG_PROCESS_ID = "processId"
        private const val ARG_EXPIRE_AT = "expireAt"
        private const val ARG_ACCOUNTS = "accounts"

        /**
         * The arguments a host sets on the screen: the process it shows and its accounts.
         */
        fun arguments(processType: ProcessType, processId: String, expireAt: OffsetDateTime, accounts: List<Account>) =
            Bundle().apply {
                putSerializable(ARG_PROCESS_TYPE, processType)
                putString(ARG_PROCESS_ID, processId)
                putSerializable(ARG_EXPIRE_AT, expireAt)
                // Copied into an ArrayList because the parameter's type, List, is not
                // Serializable. Account is Serializable, so the whole list can go into the Bundle.
                putSerializable(ARG_ACCOUNTS, ArrayList(accounts) as Serializable)
            }
    }

    /**
     * Tied to the fragment's lifetime rather than its view's; it is cancelled only in onDestroy.
     */
    private val scope = MainScope()
    /**
     * Set in onViewCreated before the first dispatch. content(), the row callbacks and the dialog
     * button all read it.
     */
    private lateinit var loop: Loop<SelectAccount.State, SelectAccount.Action, SelectAccount.Effect>
    private lateinit var adapter: SelectAccountAdapter

    /**
     * The unchecked cast is for the accounts, which come back as a plain Serializable. DEPRECATION
     * covers getSerializable(String), which newer Android deprecates.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // Built from the arguments each time the view is created, so it always starts from the
        // process the host handed in. A missing process id throws at the non-null assertion.
        val state = SelectAccount.State.Content(
            args.getSerializable(ARG_PROCESS_TYPE) as ProcessType,
            args.getString(ARG_PROCESS_ID)!!,
            args.getSerializable(ARG_EXPIRE_AT) as OffsetDateTime,
            args.getSerializable(ARG_ACCOUNTS) as List<Account>
        )
        // The callbacks read the loop's current state, not the arguments, so each action carries
        // whatever process the state holds when the row is tapped.
        adapter = SelectAccountAdapter(
            onCreate = { with(content()) { loop.dispatch(SelectAccount.Action.CreateNewAccount(processType, processId, expireAt)) } },
            onSelect = { uid -> with(content()) { loop.dispatch(SelectAccount.Action.SelectAccount(uid, processType, processId, expireAt)) } },
            onMigrate = { uid -> with(content()) { loop.dispatch(SelectAccount.Action.MigrateAccount(uid, processType, processId, expireAt)) } }
        )
        view.findViewById<RecyclerView>(R.id.select_account_list).apply {
            layoutManager = LinearLayoutManager(context)
            // Adds top space above rows whose holders implement PaddingItemDecoration.Separated.
            addItemDecoration(PaddingItemDecoration(resources.getDimensionPixelSize(R.dimen.ym_spaceXS)))
            adapter = this@SelectAccountFragment.adapter
        }
        // The adapter must already exist here, since showState submits the list to it.
        loop = Loop(state, businessLogic::invoke, commandProcessor::invoke, scope, ::showState, ::showEffect)
        // The loop shows the state each action leaves, this first one included.
        loop.dispatch(SelectAccount.Action.SendAnalyticsForScreen(state.processType))
    }

    /**
     * Cancelling the scope stops the coroutines the loop started in it, such as a command still
     * running.
     */
    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Content is State's only subclass, so this cast holds for every state the loop can have.
     */
    private fun content() = loop.state as SelectAccount.State.Content

    /**
     * The list is always the header, then the accounts in their given order, then NewAccountItem.
     * An empty account list still shows the header and the new-account row.
     */
    private fun showState(state: SelectAccount.State) = when (state) {
        is SelectAccount.State.Content -> adapter.submitList(
            listOf(HeaderItem(getText(R.string.auth_select_account_title))) +
                state.accounts.map(::AccountItem) + NewAccountItem
        )
    }

    /**
     * The when covers every Effect subclass, so a new subclass will not compile until it is
     * handled here.
     */
    private fun showEffect(effect: SelectAccount.Effect) {
        when (effect) {
            is SelectAccount.Effect.ShowLoginStep -> router.showStep(processMapper.map(effect.loginProcess))
            is SelectAccount.Effect.ShowEnrollmentStep -> router.showStep(processMapper.map(effect.enrollmentProcess))
            is SelectAccount.Effect.ShowPasswordRecoveryStep -> router.showStep(processMapper.map(effect.passwordRecoveryProcess))
            is SelectAccount.Effect.ShowMigrationStep ->
                router.showMigrationStep(effect.uid, Process(effect.processType, effect.processId, effect.expireAt))
            is SelectAccount.Effect.ShowFailure ->
                Toast.makeText(requireContext(), resourceMapper.map(effect.failure), Toast.LENGTH_LONG).show()
            // Not cancelable, so the dialog closes only through OK, which dispatches
            // RestartProcess. The business logic then decides what follows.
            SelectAccount.Effect.ShowExpireDialog -> AlertDialog.Builder(requireContext())
                .setMessage(R.string.auth_select_account_expired)
                .setPositiveButton(android.R.string.ok) { _, _ -> loop.dispatch(SelectAccount.Action.RestartProcess) }
                .setCancelable(false)
                .show()
            SelectAccount.Effect.ResetProcess -> router.resetProcess()
        }
    }
}

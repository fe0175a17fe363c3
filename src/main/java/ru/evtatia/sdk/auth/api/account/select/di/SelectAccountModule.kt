/*
 * Builds one select-account screen by hand. Each call creates new business logic, a new command
 * processor and new executors. The repositories, router, mappers and ResultData passed in are
 * shared as given. The host's AnalyticsLogger reaches the business logic only through
 * SelectAccountAnalyticsLogger, next to the server clock. The login repository serves two
 * executors, and ResultData goes only to EnrollmentLoginCommandExecutor.
 */
package ru.evtatia.sdk.auth.api.account.select.di

import androidx.fragment.app.Fragment
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.analytics.AnalyticsLogger
import ru.evtatia.sdk.auth.api.account.select.commands.ChooseAccountCommandExecutor
import ru.evtatia.sdk.auth.api.account.select.commands.EnrollmentCommandExecutor
import ru.evtatia.sdk.auth.api.account.select.commands.EnrollmentLoginCommandExecutor
import ru.evtatia.sdk.auth.api.account.select.commands.PasswordRecoveryChooseAccountCommandExecutor
import ru.evtatia.sdk.auth.api.account.select.impl.SelectAccountAnalyticsLogger
import ru.evtatia.sdk.auth.api.account.select.impl.SelectAccountBusinessLogic
import ru.evtatia.sdk.auth.api.account.select.impl.SelectAccountCommandProcessor
import ru.evtatia.sdk.auth.api.account.select.ui.SelectAccountFragment
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.api.login.LoginRepository
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryRepository
import ru.evtatia.sdk.auth.api.serverTime.ServerTimeRepository
import ru.evtatia.sdk.auth.router.ProcessMapper
import ru.evtatia.sdk.auth.router.Router
import ru.evtatia.sdk.auth.utils.ResourceMapper

/**
 * Builds the select-account screen from the sign-in's repositories and the host's parts.
 */
class SelectAccountModule {

    /**
     * The result still needs its arguments, set from SelectAccountFragment.arguments, before its
     * view is created, because onViewCreated reads them with requireArguments and casts each one.
     */
    fun provideSelectAccountFragment(
        loginApiRepository: LoginRepository,
        enrollmentApiRepository: EnrollmentRepository,
        passwordRecoveryApiRepository: PasswordRecoveryRepository,
        serverTimeApiRepository: ServerTimeRepository,
        router: Router,
        processMapper: ProcessMapper,
        resourceMapper: ResourceMapper,
        analyticsLogger: AnalyticsLogger,
        resultData: ResultData
    ): Fragment = SelectAccountFragment(
        SelectAccountBusinessLogic(serverTimeApiRepository, SelectAccountAnalyticsLogger(analyticsLogger)),
        SelectAccountCommandProcessor(
            ChooseAccountCommandExecutor(loginApiRepository),
            EnrollmentCommandExecutor(enrollmentApiRepository),
            EnrollmentLoginCommandExecutor(loginApiRepository, resultData),
            PasswordRecoveryChooseAccountCommandExecutor(passwordRecoveryApiRepository)
        ),
        router,
        processMapper,
        resourceMapper
    )
}

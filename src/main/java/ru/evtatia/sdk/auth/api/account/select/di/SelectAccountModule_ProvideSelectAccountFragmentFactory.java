/*
 * Supplies the Fragment for selecting an account as a Dagger Factory. It holds the module plus one
 * Provider for each of nine dependencies. On each call, get() pulls a value from every Provider
 * and hands them all to the module's provideSelectAccountFragment method. A null result from that
 * method is rejected by Preconditions.checkNotNullFromProvides, so get() never returns null.
 * Nothing is cached here, so each get() repeats every lookup and the module call; create is a
 * static way to build the factory from the same arguments.
 */
package ru.evtatia.sdk.auth.api.account.select.di;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.evtatia.sdk.auth.ResultData;
import ru.evtatia.sdk.auth.analytics.AnalyticsLogger;
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentRepository;
import ru.evtatia.sdk.auth.api.login.LoginRepository;
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryRepository;
import ru.evtatia.sdk.auth.api.serverTime.ServerTimeRepository;
import ru.evtatia.sdk.auth.router.ProcessMapper;
import ru.evtatia.sdk.auth.router.Router;
import ru.evtatia.sdk.auth.utils.ResourceMapper;

public final class SelectAccountModule_ProvideSelectAccountFragmentFactory implements Factory<Fragment> {
    /**
     * Module whose provideSelectAccountFragment method builds the Fragment; it is stored once and
     * reused on every get() call.
     */
    private final SelectAccountModule module;

    /**
     * The nine Provider fields are read only inside get(), never in the constructor, so no
     * dependency is looked up before the first request for the Fragment.
     */
    private final Provider<LoginRepository> loginApiRepositoryProvider;

    private final Provider<EnrollmentRepository> enrollmentApiRepositoryProvider;

    private final Provider<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

    private final Provider<ServerTimeRepository> serverTimeRepositoryProvider;

    private final Provider<Router> routerProvider;

    private final Provider<ProcessMapper> processMapperProvider;

    private final Provider<ResourceMapper> resourceMapperProvider;

    private final Provider<AnalyticsLogger> analyticsLoggerProvider;

    private final Provider<ResultData> resultDataProvider;

    public SelectAccountModule_ProvideSelectAccountFragmentFactory(SelectAccountModule module,
                                                                   Provider<LoginRepository> loginApiRepositoryProvider,
                                                                   Provider<EnrollmentRepository> enrollmentApiRepositoryProvider,
                                                                   Provider<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
                                                                   Provider<ServerTimeRepository> serverTimeRepositoryProvider,
                                                                   Provider<Router> routerProvider,
                                                                   Provider<ProcessMapper> processMapperProvider,
                                                                   Provider<ResourceMapper> resourceMapperProvider,
                                                                   Provider<AnalyticsLogger> analyticsLoggerProvider,
                                                                   Provider<ResultData> resultDataProvider) {
        // The constructor only stores its arguments and checks none of them for null; a null
        // Provider surfaces later as a NullPointerException inside get().
        this.module = module;
        this.loginApiRepositoryProvider = loginApiRepositoryProvider;
        this.enrollmentApiRepositoryProvider = enrollmentApiRepositoryProvider;
        this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
        this.serverTimeRepositoryProvider = serverTimeRepositoryProvider;
        this.routerProvider = routerProvider;
        this.processMapperProvider = processMapperProvider;
        this.resourceMapperProvider = resourceMapperProvider;
        this.analyticsLoggerProvider = analyticsLoggerProvider;
        this.resultDataProvider = resultDataProvider;
    }

    /**
     * Returns a new factory on every call, passing each argument through unchanged in the same
     * order as the constructor.
     */
    public static SelectAccountModule_ProvideSelectAccountFragmentFactory create(
            SelectAccountModule module,
            Provider<LoginRepository> loginApiRepositoryProvider,
            Provider<EnrollmentRepository> enrollmentApiRepositoryProvider,
            Provider<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider,
            Provider<ServerTimeRepository> serverTimeRepositoryProvider,
            Provider<Router> routerProvider,
            Provider<ProcessMapper> processMapperProvider,
            Provider<ResourceMapper> resourceMapperProvider,
            Provider<AnalyticsLogger> analyticsLoggerProvider,
            Provider<ResultData> resultDataProvider) {
        return new SelectAccountModule_ProvideSelectAccountFragmentFactory(module, loginApiRepositoryProvider, enrollmentApiRepositoryProvider, passwordRecoveryRepositoryProvider, serverTimeRepositoryProvider, routerProvider, processMapperProvider, resourceMapperProvider, analyticsLoggerProvider, resultDataProvider);
    }

    /**
     * Static form that needs no Provider, for callers that already hold the nine dependencies. The
     * module's result goes through checkNotNullFromProvides, which throws NullPointerException
     * instead of returning null.
     */
    public static Fragment provideSelectAccountFragment(SelectAccountModule instance,
                                                        LoginRepository loginApiRepository,
                                                        EnrollmentRepository enrollmentApiRepository,
                                                        PasswordRecoveryRepository passwordRecoveryApiRepository,
                                                        ServerTimeRepository serverTimeApiRepository, Router router,
                                                        ProcessMapper processMapper, ResourceMapper resourceMapper,
                                                        AnalyticsLogger analyticsLogger,
                                                        ResultData resultData) {
        return Preconditions.checkNotNullFromProvides(instance.provideSelectAccountFragment(loginApiRepository, enrollmentApiRepository, passwordRecoveryApiRepository, serverTimeApiRepository, router, processMapper, resourceMapper, analyticsLogger, resultData));
    }

    @Override
    public Fragment get() {
        // Java evaluates arguments left to right, so the Providers are queried in the listed
        // order, login first and resultData last. If one throws, the later ones are not queried
        // and the module method is not called.
        return provideSelectAccountFragment(module, loginApiRepositoryProvider.get(), enrollmentApiRepositoryProvider.get(), passwordRecoveryRepositoryProvider.get(), serverTimeRepositoryProvider.get(), routerProvider.get(), processMapperProvider.get(), resourceMapperProvider.get(), analyticsLoggerProvider.get(), resultDataProvider.get());
    }
}

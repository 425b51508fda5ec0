/*
 * Assembles AuthDependencies by wrapping the auth repository from AuthProviders in both a
 * ShareRepository and an AuthUseCase. Each private provider asks AuthProviders again, so
 * provideDependencies requests the repository twice.
 */
package unnamed

import android.content.Context
import com.calverex.smart.social.auth.manager.data.repo.IAuthManagerRepository

object AuthModuleFactory {

    private fun provideAuthRepository(context: Context): IAuthManagerRepository {
        // The application context is passed instead of the caller's. If the provider returns
        // another type, the cast throws a ClassCastException.
        return AuthProviders.repositoryProvider.provide(context.applicationContext) as IAuthManagerRepository
    }

    private fun provideAuthUseCase(context: Context): AuthUseCase {
        return AuthUseCase(provideAuthRepository(context))
    }

    private fun provideShareRepository(context: Context): ShareRepository {
        return ShareRepository(provideAuthRepository(context))
    }

    fun provideDependencies(context: Context): AuthDependencies {
        return AuthDependencies(
            provideShareRepository(context),
            provideAuthUseCase(context)
        )
    }
}

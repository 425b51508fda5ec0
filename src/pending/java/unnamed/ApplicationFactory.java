/*
 * Supplies the Application as a static provider: it reads the value from the given ContextSource
 * and returns it only after NullGuard.checkNotNull has checked it.
 */
package unnamed;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ApplicationFactory implements Factory<Application>  {
  public static Application provideApplication(ContextSource contextSource) {
    return NullGuard.checkNotNull(
        contextSource.get()
    );
  }
}

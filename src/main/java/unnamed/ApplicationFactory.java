/*
 * Supplies the Application as a static provider: it reads the value from the given ContextSource
 * and returns it only after Dagger's Preconditions.checkNotNull has checked it. As a factory it
 * provides the Application of the source it was made with.
 */
package unnamed;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ApplicationFactory implements Factory<Application>  {
  private final ContextSource contextSource;

  public ApplicationFactory(ContextSource contextSource) {
    this.contextSource = contextSource;
  }

  @Override
  public Application get() {
    return provideApplication(contextSource);
  }

  public static Application provideApplication(ContextSource contextSource) {
    return Preconditions.checkNotNull(
        contextSource.get()
    );
  }
}

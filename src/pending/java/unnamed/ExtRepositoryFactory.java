/*
 * Builds ExtRepository instances for the dependency injector by pairing a SceneModule with a
 * provider of ISceneService. Each get() pulls a service from the provider, hands it to the
 * module's provideExtRepository, passes the result through ProvisionChecks.checkNotNull and
 * returns that same reference after a fixed sequence of CallPadding calls. The class keeps no
 * cache, so whether callers share one repository depends on the module and the provider, not on
 * this factory.
 */
package unnamed;

import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.repository.api.ExtRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope is named in the metadata, which fits the absence of any caching here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ExtRepositoryFactory implements Factory<ExtRepository> {
  private final SceneModule module;

  private final Provider<ISceneService> iSceneServiceProvider;

  public ExtRepositoryFactory(SceneModule module, Provider<ISceneService> iSceneServiceProvider) {
    this.module = module;
    this.iSceneServiceProvider = iSceneServiceProvider;
  }

  /**
   * Calls iSceneServiceProvider.get() anew on every call, so each repository is built from
   * whatever service the provider yields at that moment.
   */
  @Override
  public ExtRepository get() {
    return provideExtRepository(module, iSceneServiceProvider.get());
  }

  /**
   * Static, so code holding a module and a service can provision without a factory; the result
   * sits in a local before the CallPadding calls, which therefore cannot replace the returned
   * reference.
   */
  public static ExtRepository provideExtRepository(SceneModule instance,
      ISceneService iSceneService) {
    ExtRepository repository = ProvisionChecks.checkNotNull(instance.provideExtRepository(iSceneService));
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    CallPadding.skip(0);
    CallPadding.skip(0);
    CallPadding.step();
    CallPadding.step();
    return repository;
  }
}

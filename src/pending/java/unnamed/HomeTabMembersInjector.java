/*
 * Dagger members injector for HomeTab. injectMembers asks the provider for a HomeTabDependency on
 * every call and writes it into the instance through the static helper. Other generated code can
 * call that helper directly with a dependency it already holds.
 */
package unnamed;

import com.calverex.smart.scene.home.tab.HomeTab;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
@QualifierMetadata
@DaggerGenerated
public final class HomeTabMembersInjector implements MembersInjector<HomeTab> {
    private final Provider<HomeTabDependency> homeTabFieldProvider;

    public HomeTabMembersInjector(Provider<HomeTabDependency> homeTabFieldProvider) {
        this.homeTabFieldProvider = homeTabFieldProvider;
    }

    @Override
    public void injectMembers(HomeTab instance) {
        injectHomeTabField(instance, homeTabFieldProvider.get());
    }

    // The assignment reaches homeTabField directly, so that field must be visible from this
    // package, and whatever the provider returns, null included, is stored as it is.
    @InjectedFieldSignature("com.calverex.smart.scene.home.tab.a.n")
    public static void injectHomeTabField(HomeTab instance, HomeTabDependency homeTabField) {
        instance.homeTabField = homeTabField;
    }
}

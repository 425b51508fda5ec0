/*
 * Stores a fully qualified class name as a static string, for lookup by name instead of by class
 * reference.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

/**
 * Class name held as a string so that it can be rewritten on shrinking.
 */
@DaggerGenerated
@IdentifierNameString
public final class SceneTabClassNames {
  public static String sceneHomeTabClassName = "com.calverex.smart.scene.home.tab.a";
}

/*
 * Answers two UI questions from app-wide services: whether dark mode is in effect, and whether
 * language debugging is switched on.
 */
package unnamed;

import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService;
import com.calverex.smart.theme.ThingTheme;

public class UiModeHelper {
   public static boolean isDarkModeEnabled() {
      switch(ThingTheme.INSTANCE.getAppUiMode()) {
      case 1:
         return true;
      case 2:
         return false;
      case 3:
         // follows the state reported by the system
         return SystemThemeDetector.INSTANCE.isDarkMode();
      // Any mode value other than 1, 2 or 3 is treated as light mode.
      default:
         return false;
      }
   }

   public static boolean isLanguageDebugEnabled() {
      boolean enabled = false;
      AbsLanguageDebugStatusService service = (AbsLanguageDebugStatusService)ServiceManager.getInstance().getService(AbsLanguageDebugStatusService.class.getName());
      // This is false when no service is registered under that class name.
      if (service != null && service.isLanguageDebugOn()) {
         enabled = true;
      }

      return enabled;
   }
}

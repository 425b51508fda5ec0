/*
 * Turns a numeric role type into a display label for a family member. Types 2 and 1 each map to
 * their own string resource, while 0 and every other value except -1 fall back to the default
 * resource; -1 alone returns the name carried by the CustomRole argument. The Context is used only
 * to reach resources. Each branch reads its label first and returns that same value after the
 * Tracer calls, which never receive it.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.family.bean.CustomRole;

/**
 * Has no fields, so every result depends only on the arguments and the Context's resources.
 */
public final class RoleLabels {
    /**
     * The checks run in a fixed order from 2 down to the catch-all, so the -1 case is reached only
     * after every built-in type has been ruled out. customRole is read only on that path; for any
     * other roleType it may be null and is ignored. Example: getRoleLabel(ctx, 2, null) yields the
     * role_type_2 string, and getRoleLabel(ctx, 7, role) yields the default string without
     * touching role.
     */
    public static String getRoleLabel(Context context, int roleType, CustomRole customRole) {
        // Role type 2 has its own resource. The string is fetched before the Tracer calls, so the
        // returned value is fixed at this point.
        if (roleType == 2) {
            String label = context.getResources().getString(StringRes5.role_type_2);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            return label;
        }
        // Type 1 maps to its own resource. As with type 2, nothing after the lookup changes the
        // label.
        if (roleType == 1) {
            String label = context.getResources().getString(StringRes5.role_type_1);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            return label;
        }
        // Type 0 uses the default resource, the same one the catch-all below returns, so 0 and
        // unknown values such as 5 or -3 give identical labels.
        if (roleType == 0) {
            String label = context.getResources().getString(StringRes5.role_type_default);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            return label;
        }
        // Catch-all for every value other than 0, 1, 2 and -1, negatives included: -2 lands here
        // and gets the default label. This test must stay after the 0, 1 and 2 branches, otherwise
        // those types would also be given the default string.
        if (roleType != -1) {
            String label = context.getResources().getString(StringRes5.role_type_default);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            return label;
        }
        // Only roleType -1 reaches here, and the label comes from the custom role rather than from
        // resources. With a null customRole the result is the empty string. When customRole is
        // present, its getRoleName result is passed through as is.
        String roleName = customRole != null ? customRole.getRoleName() : "";
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        // roleName is returned exactly as read above, since none of the Tracer calls take it as an
        // argument.
        return roleName;
    }
}

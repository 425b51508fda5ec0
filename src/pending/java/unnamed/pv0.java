/*
 * Keeps lazily created caches that map support menu items and sub menus to wrapper objects, so
 * asking twice for the same item returns the same wrapper. c and d wrap only the Support types and
 * return any other item unchanged. e empties both caches, f drops every cached item in a group,
 * and g drops the first item with a given id.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

abstract class pv0
{
    final Context a;
    private h6n<SupportMenuItem, MenuItem> b;
    private h6n<SupportSubMenu, SubMenu> c;
    
    pv0(final Context context) {
        this.a = context;
    }
    
    final MenuItem c(final MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            final SupportMenuItem supportMenuItem = (SupportMenuItem)menuItem;
            // Created on first use, which is why e, f and g all check for null before touching b.
            if (this.b == null) {
                this.b = new h6n<>();
            }
            final MenuItem cachedItem = this.b.get(menuItem);
            final MenuItem wrapperItem;
            if (cachedItem == null) {
                wrapperItem = new p4h(this.a, supportMenuItem);
                this.b.put(supportMenuItem, wrapperItem);
            }
            else {
                wrapperItem = cachedItem;
            }
            return wrapperItem;
        }
        return menuItem;
    }
    
    final SubMenu d(final SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            final SupportSubMenu supportSubMenu = (SupportSubMenu)subMenu;
            if (this.c == null) {
                this.c = new h6n<>();
            }
            SubMenu subMenuWrapper = this.c.get(supportSubMenu);
            if (subMenuWrapper == null) {
                // A cache miss builds a czn and stores it, so the next call with the same sub menu
                // returns this same object.
                subMenuWrapper = new czn(this.a, supportSubMenu);
                this.c.put(supportSubMenu, subMenuWrapper);
            }
            return subMenuWrapper;
        }
        return subMenu;
    }
    
    final void e() {
        if (this.b != null) {
            this.b.clear();
        }
        if (this.c != null) {
            this.c.clear();
        }
    }
    
    final void f(final int groupId) {
        if (this.b == null) {
            return;
        }
        int i = 0;
        while (i < this.b.size()) {
            if (this.b.i(i).getGroupId() == groupId) {
                this.b.k(i);
                // step back so the entry shifted into this index is checked too
                --i;
            }
            ++i;
        }
    }
    
    final void g(final int itemId) {
        if (this.b == null) {
            return;
        }
        int i = 0;
        while (i < this.b.size()) {
            if (this.b.i(i).getItemId() == itemId) {
                this.b.k(i);
                // Unlike f, this stops at the first match, so only one entry with this item id is
                // removed.
                return;
            }
            ++i;
        }
    }
}

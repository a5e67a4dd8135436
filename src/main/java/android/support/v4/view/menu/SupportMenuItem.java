package android.support.v4.view.menu;

/**
 * Extends the platform MenuItem with support-library action providers and expand listeners. The
 * redeclared MenuItem methods are part of the contract every implementation must keep.
 */
public interface SupportMenuItem extends android.view.MenuItem {
    @Override // android.view.MenuItem
    void setShowAsAction(int i);

    @Override // android.view.MenuItem
    android.view.MenuItem setShowAsActionFlags(int i);

    @Override // android.view.MenuItem
    android.view.MenuItem setActionView(int i);

    @Override // android.view.MenuItem
    android.view.MenuItem setActionView(android.view.View view);

    @Override // android.view.MenuItem
    android.view.View getActionView();

    android.support.v4.view.ActionProvider getSupportActionProvider();

    android.support.v4.view.menu.SupportMenuItem setSupportActionProvider(android.support.v4.view.ActionProvider actionProvider);

    android.support.v4.view.menu.SupportMenuItem setSupportOnActionExpandListener(android.support.v4.view.MenuItemCompat.OnActionExpandListener onActionExpandListener);

    @Override // android.view.MenuItem
    boolean isActionViewExpanded();

    @Override // android.view.MenuItem
    boolean expandActionView();

    @Override // android.view.MenuItem
    boolean collapseActionView();
}

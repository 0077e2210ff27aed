/* Stand-in for the account SDK (not served by any registry): the login page's look. The stand-in
 * has no login page, so this only carries the setting. */
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {
    private Class<?> fullyCustomizeLoginFragment;
    private Class<?> fullyCustomizeAccountFragment;

    public LoginApprearanceExtensions() {
    }

    /** The fragment class to show as the whole login page. */
    public void setFullyCustomizeLoginFragment(Class<?> fragmentClass) {
        this.fullyCustomizeLoginFragment = fragmentClass;
    }

    /** The fragment class to show as the whole account page; null keeps the default page. */
    public Class<?> getFullyCustomizeAccountFragment() {
        return fullyCustomizeAccountFragment;
    }

    public void setFullyCustomizeAccountFragment(Class<?> fragmentClass) {
        this.fullyCustomizeAccountFragment = fragmentClass;
    }
}

/* Stand-in for the account SDK (not served by any registry): holds the provider that
 * Login.init was given. */
package com.ali.user.mobile.app.dataprovider;

public class DataProviderFactory {
    private static IDataProvider sProvider;

    private DataProviderFactory() {
    }

    public static void setDataProvider(IDataProvider provider) {
        sProvider = provider;
    }

    /** Before Login.init this is an empty provider (null app key and ttid). */
    public static IDataProvider getDataProvider() {
        IDataProvider provider = sProvider;
        if (provider == null) {
            provider = new IDataProvider() {
                @Override
                public String getAppkey() {
                    return null;
                }

                @Override
                public String getTTID() {
                    return null;
                }
            };
        }
        return provider;
    }
}

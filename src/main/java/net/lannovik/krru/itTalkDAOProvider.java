/*
 * When the class loads, it sets the shared authorityProvider to a provider that returns a fixed
 * authority built from a hard-coded package string, and then calls init after that assignment.
 */
package net.lannovik.krru;

import alib.wordcommon.navigation.BaseDAOProvider;

public class itTalkDAOProvider extends BaseDAOProvider {
    private static String packageName = "net.lannovik.krru";

    static {
        // The authority is the package name plus ".itTalkDAOProvider", giving
        // "net.lannovik.krru.itTalkDAOProvider".
        authorityProvider = new BaseDAOProvider.AuthorityProvider() {
            @Override
            public String getAuthority() {
                return packageName + ".itTalkDAOProvider";
            }
        };

        init();
    }
}

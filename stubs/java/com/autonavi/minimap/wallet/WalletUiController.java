// Stand-in for the host map app's wallet: opens the host's wallet page by its action.
package com.autonavi.minimap.wallet;

import android.content.Intent;

import com.autonavi.common.CC;

public class WalletUiController {

    public static void openWallet() {
        Intent intent = new Intent("plugin.minimap.Wallet");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }
}

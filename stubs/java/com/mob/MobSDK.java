// Stand-in for the MobSDK core that the SMS sign-in SDK needs: takes the app key and secret.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}

package com.dalvevel.location.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the push alias; action 2 is "set".
 */
public class PushAliasHelper {
    public static int sequence;
    private static final PushAliasHelper INSTANCE = new PushAliasHelper();

    public static PushAliasHelper getInstance() {
        return INSTANCE;
    }

    public static class AliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    public void handleAction(Context context, int sequence, AliasBean bean) {
        if (bean.isAliasAction && bean.action == 2) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        }
    }
}

// Stand-in for the Huawei push channel of the Umeng push SDK: no vendor push here, registering does nothing.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}

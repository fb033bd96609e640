/*
 * Broadcast receiver that starts MyPushService on every broadcast it gets, without checking the
 * intent's action.
 */
package push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartPush extends BroadcastReceiver {
    PushAlarm alarm = new PushAlarm();
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startServiceIntent = new Intent(context, MyPushService.class);
        context.startService(startServiceIntent);
    }
}

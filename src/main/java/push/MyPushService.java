package push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the reminder alarm scheduled: each start sets PushAlarm's repeating alarm again.
 */
public class MyPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new PushAlarm().SetAlarm(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

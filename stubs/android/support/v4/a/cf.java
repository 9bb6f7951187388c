// Stand-in for the support library's notification builder, under the shortened name the code
// uses; it hands each call on to android.app.Notification.Builder.
package android.support.v4.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class cf {
    private final Notification.Builder builder;

    public cf(Context context) {
        builder = new Notification.Builder(context);
    }

    public cf setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public cf setContentTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public cf setContentText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public cf setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    public cf setColor(int argb) {
        builder.setColor(argb);
        return this;
    }

    public cf addAction(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
        return this;
    }

    public cf setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification build() {
        return builder.build();
    }
}

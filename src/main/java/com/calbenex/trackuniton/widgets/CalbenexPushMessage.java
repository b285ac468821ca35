/*
 * Shows one stored notification as a banner with machine name, title and body. setNotification
 * looks up the machine's name in Realm, picks a title from the event type, and sets a click
 * listener that opens MachineDetailActivity for that machine. show and hide only toggle
 * visibility.
 */
package com.calbenex.trackuniton.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.MachineDetailActivity;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmNotification;

import io.realm.Realm;

public class CalbenexPushMessage extends RelativeLayout {
    
    private static final String TAG = CalbenexPushMessage.class.getSimpleName();

    private TextView tvEventTitle;
    private TextView tvMachineName;
    private TextView tvEventDescription;

    public CalbenexPushMessage(Context context) {
        super(context);
        init(context, null);
    }

    public CalbenexPushMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CalbenexPushMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.push_message_universal, null);
        tvMachineName = view.findViewById(R.id.machineName);
        tvEventTitle = view.findViewById(R.id.eventTitle);
        tvEventDescription = view.findViewById(R.id.eventDescription);

        addView(view);
    }

    public void hide() {
        Log.d(TAG, "hide");
        setVisibility(View.GONE);
    }

    public void setNotification(final RealmNotification realmNotification) {

        // Try-with-resources closes the Realm after the lookup. Any exception, including a null
        // result when no machine has the id, falls back to showing the notification's unit id.
        try (Realm realm = RealmHelper.getInstance().openRealm()) {
            RealmMachine m = realm.where(RealmMachine.class).equalTo("id", realmNotification.getMachineId()).findFirst();
            tvMachineName.setText(m.getName());
        } catch (Exception e) {
            tvMachineName.setText(realmNotification.getUnitId());
        }

        String title = realmNotification.getTitle();

        // The isEmpty check also covers null, which would otherwise throw in the switch on a
        // string. An empty or unknown type keeps the notification's own title, while the three
        // known types use fixed string resources.
        if (!TextUtils.isEmpty(realmNotification.getEventType())) {
            switch (realmNotification.getEventType()) {
                case "text":
                    title = getResources().getString(R.string.notification_payload_title_text);
                    break;
                case "precheck":
                    title = getResources().getString(R.string.notification_payload_title_failed_precheck);
                    break;
                case "damagereport":
                    title = getResources().getString(R.string.notification_payload_title_damagereport);
                    break;
                default:
                    title = realmNotification.getTitle();
                    break;
            }
        }

        tvEventTitle.setText(title);
        tvEventDescription.setText(realmNotification.getBody());

        // Each call replaces the previous listener, so a tap always opens the machine of the last
        // notification set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MachineDetailActivity.class);
                intent.putExtra("MACHINE_ID", realmNotification.getMachineId());

                // Only text messages add TRIGGERED_FROM; every other type sends the machine id
                // alone.
                if ("text".equals(realmNotification.getEventType())) {
                    intent.putExtra("TRIGGERED_FROM", "messages");
                }
                
                getContext().startActivity(intent);
            }
        });
    }

    public void show() {
        Log.d(TAG, "show");
        setVisibility(View.VISIBLE);
    }
}

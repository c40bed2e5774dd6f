/*
 * Binds one switch to the boolean "notificationsPref" in the private "MyPrefs" preferences, so the
 * switch shows the stored value and each flip overwrites it.
 */
package com.ng.enar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Turns the daily verse notification on and off; AlarmReceiver reads the same preference.
 */
public class SettingsActivity extends AppCompatActivity {

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

		SwitchCompat notifications = findViewById(R.id.notifications);
		// The default of true means notifications count as on until the user has turned them off
		// once.
		notifications.setChecked(prefs.getBoolean("notificationsPref", true));
		notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so code that reads the preference right after the
				// flip already sees the new value.
				prefs.edit().putBoolean("notificationsPref", isChecked).commit();
			}
		});
	}
}

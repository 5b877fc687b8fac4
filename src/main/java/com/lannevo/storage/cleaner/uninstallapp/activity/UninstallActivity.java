/*
 * Shows the result screen after an uninstall attempt. It reads an int "state" extra from the
 * launching intent and picks one of two messages from it. Tapping the close icon finishes the
 * activity.
 */
package com.lannevo.storage.cleaner.uninstallapp.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.storage.cleaner.R;

public class UninstallActivity extends AppCompatActivity {

	TextView message;
	ImageView state_img,delete_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstall);

		delete_close = findViewById(R.id.closeDelete);
		state_img = findViewById(R.id.imageDelete);
		message = findViewById(R.id.textDelete);
		// When the extra is missing, state is 1, which shows the no-app message; any other value
		// shows the success message.
		int state=getIntent().getIntExtra("state",1);
		delete_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The two branches set the same drawable, so only the message text tells the states apart.
		if (state == 1){
			state_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_launcher_background));
			message.setText(getString(R.string.no_app));
		}else {
			state_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.ic_launcher_background));
			message.setText(getString(R.string.remove_app_success));
		}
	}
}

/*
 * Collects a title, an id and a playlist-or-channel choice, and turns them into a Category that
 * Database.addFavouriteChannel stores. The save button drives the whole flow: it checks both
 * fields, writes the row, restarts MainActivity with the extra "tab" set to 1, then closes this
 * screen.
 */
package com.daldetor.tiktik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.daldetor.tiktik.database.Database;
import com.daldetor.tiktik.models.Category;

/**
 * Adds a YouTube channel or playlist of the user's own to the favourite channels, which the
 * second home tab lists; after a save the home screen opens on that tab.
 */
public class UserGeneratedContentActivity extends Activity {

	/**
	 * The fields are bound once in onCreate, and the click listener reads them at click time.
	 */
	private EditText title_et, id_et;
	private RadioButton playlist_rb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usergenerated);
		title_et = (EditText) findViewById(R.id.ugc_title_et);
		id_et = (EditText) findViewById(R.id.ugc_id_et);
		playlist_rb = (RadioButton) findViewById(R.id.ugc_playlist_rb);

		findViewById(R.id.ugc_save_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = title_et.getText().toString().trim();
				String id = id_et.getText().toString().trim();
				// Both texts are trimmed first, so a field of only spaces counts as empty; a toast
				// shows and nothing is saved.
				if (title.equals("") || id.equals("")) {
					Toast.makeText(UserGeneratedContentActivity.this,
							getString(R.string.toast_fill_first_before_send), Toast.LENGTH_LONG).show();
					return;
				}
				// Description and thumbnail are empty and meter is "0"; with an empty thumbnail,
				// ImageLoader.load starts no download when the row is drawn.
				Category category = new Category(title, "", "", "0");
				// An unchecked playlist button means channel, so one of the two sources is always
				// chosen.
				category.setVideoSource(playlist_rb.isChecked() ? Category.VIDEO_FROM_PLAYLIST : Category.VIDEO_FROM_CHANNEL);
				category.setVideoSourceID(id);
				new Database(UserGeneratedContentActivity.this).addFavouriteChannel(category);
				// FLAG_ACTIVITY_CLEAR_TOP drops the activities stacked above a MainActivity that
				// is already running, this one among them; finish() closes it in the other case
				// too.
				startActivity(new Intent(UserGeneratedContentActivity.this, MainActivity.class)
						.putExtra("tab", 1).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
	}
}

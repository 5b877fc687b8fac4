/*
 * Builds a list of installed apps that lack the system flag, leaving out this app itself, and
 * shows it through MyAdapter, whose checkboxes fill the static selection list and counter. The
 * uninstall button opens UninstallActivity with state 1 when nothing is selected; otherwise it
 * starts a chain in which each uninstall request asks for a result and each RESULT_OK removes the
 * head of the selection and its row, then starts the next request. When the selection runs empty,
 * UninstallActivity opens with state 0.
 */
package com.lannevo.storage.cleaner.uninstallapp.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannevo.storage.cleaner.R;
import com.lannevo.storage.cleaner.uninstallapp.adapter.AppInfo;
import com.lannevo.storage.cleaner.uninstallapp.adapter.MyAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the installed non-system apps and uninstalls the selected ones one after another.
 */
public class MainActivity extends AppCompatActivity {

	// Kept by MyAdapter's checkboxes: the selected package names and how many there are.
	public static ArrayList<String> allPackagesSelected = new ArrayList<>();
	public static int appCounter;
	ArrayList<AppInfo> appList = new ArrayList<>();
	MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstaller);
		// The selection fields are static and outlive any one activity, so they are reset here;
		// otherwise packages picked on an earlier screen would still be queued.
		allPackagesSelected.clear();
		appCounter = 0;

		PackageManager pm = getPackageManager();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(getPackageName())) {
				continue;
			}
			// A package that disappears between listing and lookup throws NameNotFoundException
			// and is skipped, so the list can be shorter than the number of apps found.
			try {
				String versionName = pm.getPackageInfo(info.packageName, 0).versionName;
				appList.add(new AppInfo(pm.getApplicationLabel(info).toString(), info.packageName, versionName,
						pm.getApplicationIcon(info), new File(info.sourceDir).length()));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		RecyclerView recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MyAdapter(this, appList, false);
		recyclerView.setAdapter(adapter);

		findViewById(R.id.uninstall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counter, not the list, decides; state 1 tells UninstallActivity that nothing
				// was chosen.
				if (appCounter == 0) {
					showState(1);
				} else {
					uninstallNext();
				}
			}
		});
	}

	private void uninstallNext() {
		// Always takes the head of the selection, which onActivityResult removes only after
		// RESULT_OK, so apps go in the order they were ticked.
		Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:" + allPackagesSelected.get(0)));
		// Without this extra the uninstaller returns no result code, and the chain would never
		// advance.
		intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
		startActivityForResult(intent, 1);
	}

	private void showState(int state) {
		startActivity(new Intent(this, UninstallActivity.class).putExtra("state", state));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed uninstall stops the run and leaves the selection as it is.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String packageName = allPackagesSelected.remove(0);
			appCounter--;
			// Finds the row by package name, since positions shift as rows are removed; notifying
			// with the same index keeps the adapter in step with appList.
			for (int i = 0; i < appList.size(); i++) {
				if (appList.get(i).getPackageName().equals(packageName)) {
					appList.remove(i);
					adapter.notifyItemRemoved(i);
					break;
				}
			}
			if (allPackagesSelected.isEmpty()) {
				showState(0);
			} else {
				uninstallNext();
			}
		}
	}
}

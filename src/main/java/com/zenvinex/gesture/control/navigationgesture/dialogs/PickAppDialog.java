/*
 * Shows a searchable three-column grid of the device's launchable apps and reports the package the
 * user taps. onCreate finds the views, builds the adapter over appList and starts an unfiltered
 * load. Each change to the search text starts another load with the new text. A load queries
 * launcher activities off the main thread, then filters and sorts them. It then refills appList on
 * the main thread and hides the spinner, and a tap dismisses the dialog before passing the package
 * name to the constructor's listener.
 */
package com.zenvinex.gesture.control.navigationgesture.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.adapters.AppAdapter;
import com.zenvinex.gesture.control.navigationgesture.listener.PickAppListener;
import com.zenvinex.gesture.control.navigationgesture.objects.AppObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickAppDialog extends Dialog {
    private Context context;
    private PickAppListener listener;
    private RecyclerView rvApp;
    private EditText edtSearch;
    private ProgressBar pbLoading;
    /**
     * The same list object is passed to AppAdapter; loads clear and refill it in place instead of
     * assigning a new list.
     */
    private ArrayList<AppObject> appList = new ArrayList<>();
    private AppAdapter appAdapter;

    public PickAppDialog(Context context, PickAppListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_picker);
        // Keeps the keyboard hidden when the dialog opens, even though the layout holds a search
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Order matters: declareUI uses the views found here, and it creates appAdapter, which the
        // first load's onPostExecute needs.
        initUI();
        declareUI();
        initAction();
    }

    private void initUI() {
        rvApp = findViewById(R.id.rv_app);
        edtSearch = findViewById(R.id.edt_search);
        pbLoading = findViewById(R.id.pb_loading);
    }

    private void initAction() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change starts a fresh load with the whole current text, so filtering
                // runs again from the package manager rather than over the list already shown.
                updateRecyclerView(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void declareUI() {
        rvApp.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL,
                false));
        rvApp.setHasFixedSize(true);
        appAdapter = new AppAdapter(context, appList, new PickAppListener() {
            @Override
            public void onAppPicked(String pkgName) {
                // The dialog closes before the caller's listener runs, so the caller handles the
                // choice with the picker already dismissed.
                dismiss();
                listener.onAppPicked(pkgName);
            }
        });
        rvApp.setAdapter(appAdapter);
        // An empty search matches every label because any string contains "", so this first load
        // lists all launchable apps.
        updateRecyclerView("");
    }

    private void updateRecyclerView(final String search) {
        new AsyncTask<Void, Void, ArrayList<AppObject>>() {
            @Override
            protected ArrayList<AppObject> doInBackground(Void... voids) {
                final PackageManager packageManager = context.getPackageManager();
                final ArrayList<AppObject> apps = new ArrayList<>();
                final Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                // Get all Apps in the device.
                final List<ResolveInfo> availableActivities = context.getPackageManager().
                        queryIntentActivities(intent, 0);

                // Several launcher activities can share a package; the label comes from the
                // application, not the activity, and only the first entry per package is kept.
                for (int i = 0; i < availableActivities.size(); i++) {
                    final String pkgName = availableActivities.get(i).activityInfo.
                            applicationInfo.packageName;
                    final String label = availableActivities.get(i).activityInfo.applicationInfo
                            .loadLabel(packageManager).toString();
                    // Builds an android.resource URI from the package name and the application's
                    // icon resource id.
                    final String uri = "android.resource://" + pkgName + "/" +
                            availableActivities.get(i).activityInfo.applicationInfo.icon;
                    // Case-insensitive substring match: search "CAM" and label "Camera" lower to
                    // "cam" and "camera", so the app is kept.
                    if (label.toLowerCase().contains(search.toLowerCase())) {
                        final AppObject app = new AppObject(label, pkgName, uri);
                        if (!checkAppExists(pkgName, apps)) {
                            apps.add(app);
                        }
                    }
                }
                // String.compareTo orders by UTF-16 code unit, so uppercase sorts before
                // lowercase: "Zoom" comes before "alarm".
                Collections.sort(apps, new Comparator<AppObject>() {
                    @Override
                    public int compare(AppObject app1, AppObject app2) {
                        return app1.getAppLabel().compareTo(app2.getAppLabel());
                    }
                });
                return apps;
            }

            @Override
            protected void onPostExecute(ArrayList<AppObject> list) {
                super.onPostExecute(list);
                // Runs on the main thread, so the shared list and the adapter are only changed
                // there.
                appList.clear();
                appList.addAll(list);
                appAdapter.notifyDataSetChanged();
                pbLoading.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Linear scan comparing package names exactly; returns false for an empty list and true at the
     * first match.
     */
    private boolean checkAppExists(String pkgName, ArrayList<AppObject> apps) {
        if (apps.size() == 0) {
            return false;
        } else {
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i).getPkgName().equals(pkgName)) {
                    return true;
                }
            }
            return false;
        }
    }
}

/*
 * Shows a prompt to grant the draw-over-other-apps permission only on API 23 or later when
 * Settings.canDrawOverlays is false. Tapping it opens the system overlay-permission screen for
 * this package with request code 1. A result with that code checks again and hides the prompt once
 * the permission is granted.
 */
package com.zenvinex.gesture.control.navigationgesture.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinex.gesture.control.navigationgesture.R;

public class OverlayPermissionFragment extends Fragment {
    private Context context;
    private TextView tvOverlayPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, and the stored application context is the one the
        // permission checks use.
        context = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overlay_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        declareUI();
        initAction();
    }

    void initUI(View view) {
        tvOverlayPermission = view.findViewById(R.id.tv_overlay_permission);
    }

    private void declareUI() {
        // Settings.canDrawOverlays exists only from API 23 (M); on older versions the prompt is
        // hidden without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                tvOverlayPermission.setVisibility(View.GONE);
            } else {
                tvOverlayPermission.setVisibility(View.VISIBLE);
            }
        } else {
            tvOverlayPermission.setVisibility(View.GONE);
        }
    }

    private void initAction() {
        tvOverlayPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "package:" URI opens the settings screen on this app's entry; the request
                // goes through the activity with code 1.
                getActivity().startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName())), 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(context)) {
                        // Uses INVISIBLE, which keeps the prompt's space, while declareUI uses
                        // GONE; if the permission is still missing, nothing changes.
                        tvOverlayPermission.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
                // Codes other than 1 go to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

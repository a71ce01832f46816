/*
 * Shows a prompt asking for external storage read and write access, hides it once access is
 * granted, and runs the Android runtime permission flow. Clicking the prompt requests both
 * permissions with request code 2. The result handler then either hides the prompt, asks again, or
 * shows a non-cancelable dialog that opens the app's settings screen (request code 4) or
 * broadcasts ACTION_FINISH_APP. Returning with code 4 repeats the same checks. Every permission
 * check, package lookup and broadcast goes through the application context stored in onCreate.
 */
package com.zenvinex.gesture.control.navigationgesture.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.dialogs.PermissionRequestDialog;
import com.zenvinex.gesture.control.navigationgesture.listener.PermissionRequestListener;
import com.zenvinex.gesture.control.navigationgesture.utils.Utils;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class RequestPermissionFragment extends Fragment {
    private Context context;
    private TextView tvAcceptNow;
    /**
     * Both permissions are checked and requested as one set, and Utils.checkPermission decides
     * whether the set counts as granted.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public RequestPermissionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is dereferenced here, so creation relies on the fragment already being
        // attached to an activity.
        context= getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_request_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvAcceptNow=view.findViewById(R.id.tv_accept_now);
        // The first visibility follows the current grant state, so a user who granted access
        // earlier never sees the prompt.
        if (Utils.checkPermission(PERMISSIONS,context)==PERMISSION_GRANTED) {
            tvAcceptNow.setVisibility(View.GONE);
        } else {
            tvAcceptNow.setVisibility(View.VISIBLE);
        }

        tvAcceptNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is checked again on click because it may have changed since the view was
                // built. Activity.requestPermissions only exists from API 23 (M), so on older
                // versions the click does nothing.
                if (Utils.checkPermission(PERMISSIONS,context)!=PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getActivity().requestPermissions(PERMISSIONS, 2);
                    }
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 2, the code used when requesting, is handled here; other codes go to super.
        // The result arrays are not read, and the grant state is checked again through Utils.
        if (requestCode == 2) {
            if (Utils.checkPermission(PERMISSIONS,context)!=PERMISSION_GRANTED) {
                // After a denial, a false rationale flag means the system will no longer show its
                // own prompt, so only the settings screen can grant access. WRITE_EXTERNAL_STORAGE
                // alone decides this for both permissions.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionRequestDialog dialog = new PermissionRequestDialog(getActivity(), new PermissionRequestListener() {
                        @Override
                        public void goToInfo() {

                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            // Code 4 comes back in onActivityResult, where the state is checked
                            // again after the user leaves settings.
                            getActivity().startActivityForResult(intent, 4);
                        }

                        @Override
                        public void sureClicked() {
                            context.sendBroadcast(new Intent("com.action.ACTION_FINISH_APP"));
                        }
                    });
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setWindowAnimations(R.style.DialogAnim);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // With both cancel paths off, the dialog closes only through one of its two
                    // listener callbacks.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();


                } else {
                    // While a rationale is still allowed, the request is simply sent again, so
                    // each denial leads straight to another prompt.
                    if (Utils.checkPermission(PERMISSIONS, context) != PERMISSION_GRANTED) {
                        getActivity().requestPermissions(PERMISSIONS, 2);
                    }
                }
            }
            else {
                tvAcceptNow.setVisibility(View.GONE);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 4 is the code goToInfo uses to open settings. If access is still blocked, the same
        // dialog appears again, so the user cycles between dialog and settings until access is
        // granted or the app is finished.
        if (requestCode == 4) {
            if (Utils.checkPermission(PERMISSIONS, context) != PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionRequestDialog dialog = new PermissionRequestDialog(getActivity(), new PermissionRequestListener() {
                        @Override
                        public void goToInfo() {

                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            getActivity().startActivityForResult(intent, 4);
                        }

                        @Override
                        public void sureClicked() {
                            context.sendBroadcast(new Intent("com.action.ACTION_FINISH_APP"));
                        }
                    });
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setWindowAnimations(R.style.DialogAnim);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();


                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getActivity().requestPermissions(PERMISSIONS, 2);
                    }
                }
            }
            else {
                // INVISIBLE hides the prompt but keeps its layout space, unlike the GONE used
                // after a permission result.
                tvAcceptNow.setVisibility(View.INVISIBLE);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Shows a prompt that opens the system accessibility settings while
 * Utils.isAccessibilityServiceEnabled reports false. The check runs when the view is created. It
 * runs again when a result with request code 3 reaches onActivityResult, which hides the prompt
 * once the service is on.
 */
package com.zenvinex.gesture.control.navigationgesture.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.utils.Utils;

public class AccessibilityServiceFragment extends Fragment {
    private Context context;
    private TextView tvEnableAccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the application context, so getActivity() must already return the host activity
        // when onCreate runs.
        context = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accessibility, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEnableAccess = view.findViewById(R.id.tv_enable_access);

        if (Utils.isAccessibilityServiceEnabled(context)) {
            // INVISIBLE rather than GONE keeps the prompt's space in the layout.
            tvEnableAccess.setVisibility(View.INVISIBLE);
        } else {
            tvEnableAccess.setVisibility(View.VISIBLE);
        }

        tvEnableAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // Started through the activity with code 3, the same code onActivityResult matches
                // below.
                getActivity().startActivityForResult(intent, 3);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                // Only hides; if the service is still off the prompt stays as it was. Other
                // request codes go to the superclass.
                if (Utils.isAccessibilityServiceEnabled(context)) {
                    tvEnableAccess.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

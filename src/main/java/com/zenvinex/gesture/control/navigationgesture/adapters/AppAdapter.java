/*
 * RecyclerView adapter that shows one row per AppObject, with its icon read from a URI string and
 * its label. Tapping a row reports that app's package name to the PickAppListener. The adapter
 * keeps a reference to the caller's list, so if that list changes the caller must notify the
 * adapter.
 */
package com.zenvinex.gesture.control.navigationgesture.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinex.gesture.control.navigationgesture.R;
import com.zenvinex.gesture.control.navigationgesture.listener.PickAppListener;
import com.zenvinex.gesture.control.navigationgesture.objects.AppObject;

import java.util.ArrayList;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read the list as it is at
     * that moment.
     */
    private ArrayList<AppObject> appList;
    private PickAppListener listener;

    public AppAdapter(Context context, ArrayList<AppObject> appList, PickAppListener listener) {
        this.context = context;
        this.appList = appList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot set to false gives the row its layout params, and
        // RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppObject app = appList.get(position);
        holder.imAppIcon.setImageURI(Uri.parse(app.getIconUri()));
        holder.tvAppLabel.setText(app.getAppLabel());
        // The click listener is set again on every bind and captures this row's app, so a recycled
        // view reports the item now shown and not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAppPicked(app.getPkgName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; each holder looks up its views once,
     * not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imAppIcon;
        private TextView tvAppLabel;

        ViewHolder(View itemView) {
            super(itemView);
            imAppIcon = itemView.findViewById(R.id.im_app_icon);
            tvAppLabel = itemView.findViewById(R.id.tv_app_label);
        }
    }
}

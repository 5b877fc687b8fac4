/*
 * Binds a list of AppInfo entries to rows showing an icon, a name cut to 24 characters, a
 * formatted size, a version and a checkbox. Toggling a checkbox updates the item's checked flag.
 * It also updates MainActivity's static allPackagesSelected and appCounter, and recolours the
 * row's four texts. When a reused holder is bound, onBindViewHolder restores the checkbox and
 * colours from the item. The listener ignores changes that match the item's stored flag, so
 * rebinding does not count an item twice.
 */
package com.lannevo.storage.cleaner.uninstallapp.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.storage.cleaner.R;
import com.lannevo.storage.cleaner.uninstallapp.activity.MainActivity;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * Held by reference, so setChecked calls made here change the entries in the caller's list.
     */
    ArrayList<AppInfo> appInfo;
    private Activity activity;
    /**
     * When true, every newly created holder starts with a ticked box and highlight colours, but
     * the items' checked flags and the shared selection are left unchanged.
     */
    private boolean startChecked=false;
    /**
     * These are adapter-wide fields. Each holder constructor overwrites them with its own layout's
     * defaults, and unchecked rows get these colours back.
     */
    ColorStateList originTitleColor,originDetailColor;
    public MyAdapter(Activity activity,ArrayList<AppInfo> appInfo,boolean startChecked) {
        this.appInfo=appInfo;
        this.activity=activity;
        this.startChecked=startChecked;
    }
    @Override
    public @NonNull
    MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_videos_view, parent, false));
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppInfo appInfo_obj = appInfo.get(position);
        holder.icon.setImageDrawable(appInfo_obj.getIcon());
        // Names shorter than 24 characters show in full; longer ones keep only their first 24
        // characters. For example, a 30-character name loses its last 6.
        holder.title.setText(  appInfo_obj.getAppName().length()<24?appInfo_obj.getAppName():appInfo_obj.getAppName().substring(0,24));
        // Reads the size field directly and unboxes it, so the item's size must be non-null.
        holder.size.setText(Formatter.formatShortFileSize(activity, appInfo_obj.size.longValue()));
        holder.version.setText(appInfo_obj.getVersionName());

        if (appInfo_obj.isChecked()){
            // setChecked notifies the listener added in the constructor when a recycled holder
            // changes state; the listener leaves an item that already has that state.
            holder.checkbox.setChecked(true);
            holder.title.setTextColor(activity.getResources().getColor(R.color.checkcolor));
            holder.size.setTextColor(activity.getResources().getColor(R.color.checkcolor));
            holder.version.setTextColor(activity.getResources().getColor(R.color.checkcolor));
            holder.edt.setTextColor(activity.getResources().getColor(R.color.checkcolor));
        }else {
            holder.checkbox.setChecked(false);
            holder.title.setTextColor(originTitleColor);
            holder.size.setTextColor(originDetailColor);
            holder.version.setTextColor(originDetailColor);
            holder.edt.setTextColor(originDetailColor);
        }

    }
    @Override
    public int getItemCount() {
        return appInfo.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView icon;
        public TextView title, size, version,edt;
        public CheckBox checkbox;
        RelativeLayout relative;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imageView);
            title = view.findViewById(R.id.title);
            size = view.findViewById(R.id.size);
            version = view.findViewById(R.id.version);
            edt = view.findViewById(R.id.edt);
            checkbox = view.findViewById(R.id.checkbox);
            relative = view.findViewById(R.id.relative);
            relative.setOnClickListener(this);
            // Must run before the startChecked branch below; capturing afterwards would store the
            // highlight colour instead of the layout default.
            originTitleColor=title.getTextColors();
            originDetailColor=version.getTextColors();
            // This runs before the change listener is attached below, so the pre-ticked box does
            // not add anything to the shared selection or counter.
            if (startChecked){
                checkbox.setChecked(true);
                title.setTextColor(activity.getResources().getColor(R.color.checkcolor));
                size.setTextColor(activity.getResources().getColor(R.color.checkcolor));
                version.setTextColor(activity.getResources().getColor(R.color.checkcolor));
                edt.setTextColor(activity.getResources().getColor(R.color.checkcolor));
            }
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position is read when the event fires, because this holder is reused for
                    // different rows while the list scrolls.
                    int position = getAdapterPosition();
                    final AppInfo appInfo_obj = appInfo.get(position);
                    // Returning here keeps a bind-time setChecked, made to match the stored flag,
                    // from changing the counter or the package set a second time.
                    if (appInfo_obj.isChecked() == isChecked) {
                        return;
                    }
                    if(isChecked) {

                        Log.d("Done","done");
                        appInfo_obj.setChecked(true);
                        // This branch adds the package name and increments the counter; the else
                        // branch reverses both. appCounter stays equal to the number of checked
                        // items only if every toggle goes through this listener.
                        MainActivity.allPackagesSelected.add(appInfo_obj.getPackageName());
                        MainActivity.appCounter++;

                        title.setTextColor(activity.getResources().getColor(R.color.checkcolor));
                        size.setTextColor(activity.getResources().getColor(R.color.checkcolor));
                        version.setTextColor(activity.getResources().getColor(R.color.checkcolor));
                        edt.setTextColor(activity.getResources().getColor(R.color.checkcolor));

                    }else{

                        appInfo_obj.setChecked(false);

                        MainActivity.allPackagesSelected.remove(appInfo_obj.getPackageName());

                        MainActivity.appCounter--;

                        // The size text is restored with the detail colour taken from the version
                        // view, not with its own original colour.
                        title.setTextColor(originTitleColor);
                        size.setTextColor(originDetailColor);
                        version.setTextColor(originDetailColor);
                        edt.setTextColor(originDetailColor);
                    }


                }
            });

        }

        @Override
        public void onClick(View v) {

        }
    }
}

/*
 * Shows the detail screen for one ExploreSubItem. newInstance stores the item under "extraItem" in
 * the fragment arguments, and onCreateView reads it back, loads the header image, name and
 * description, and wires the web, email and call buttons only for fields that are not empty.
 * Clicks go through onClick, which opens a viewer, an email chooser or the dialer. onResume puts
 * the item's name into the title of the host MainActivity.
 */
package com.norbeto.android.roamingapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.model.ExploreSubItem;
import com.norbeto.android.roamingapp.robi.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExploreSubItemFragment extends Fragment implements View.OnClickListener {
    /**
     * Set from the arguments in onCreateView; onClick and onResume use it without a null check.
     */
    private ExploreSubItem item;

    public ExploreSubItemFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ExploreSubItemFragment.
     */

    public static ExploreSubItemFragment newInstance(ExploreSubItem subItem) {
        // Passing the item through the arguments bundle, and not a field, lets it be read back
        // when the system recreates the fragment.
        ExploreSubItemFragment fragment = new ExploreSubItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("extraItem", subItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonWeb:
                // Any exception from parsing the URL or starting the viewer, such as no app able
                // to open it, is printed instead of being thrown.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getWebUrl())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.buttonEmail:
                // EXTRA_EMAIL takes an array of recipients, and the chooser lets the user pick the
                // mail app.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{item.getEmail()});
                startActivity(Intent.createChooser(emailIntent, "Send Email"));
                break;
            case R.id.buttonCall:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + item.getPhone()));
                startActivity(callIntent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            item = getArguments().getParcelable("extraItem");
        }

        View view = inflater.inflate(R.layout.fragment_explore_sub_item, container, false);

        ImageLoader.getInstance().displayImage(item.getImageUrl(),
                (ImageView) view.findViewById(R.id.imageViewHeaderBackground));
        ((TextView) view.findViewById(R.id.textViewName)).setText(item.getName());
        ((TextView) view.findViewById(R.id.textViewDescription)).setText(item.getDescription());

        // An empty field leaves the button without a listener and dims its first child to 0.4
        // alpha; the getters must return non-null strings, and each button must be a FrameLayout
        // with at least one child.
        if (!item.getWebUrl().isEmpty()) {
            View webBtn = view.findViewById(R.id.buttonWeb);
            webBtn.setEnabled(true);
            webBtn.setOnClickListener(this);
        } else {
            ((FrameLayout) view.findViewById(R.id.buttonWeb)).getChildAt(0).setAlpha(0.4f);
        }

        if (!item.getEmail().isEmpty()) {
            View emailBtn = view.findViewById(R.id.buttonEmail);
            emailBtn.setEnabled(true);
            emailBtn.setOnClickListener(this);
        } else {
            ((FrameLayout) view.findViewById(R.id.buttonEmail)).getChildAt(0).setAlpha(0.4f);
        }

        if (!item.getPhone().isEmpty()) {
            View callBtn = view.findViewById(R.id.buttonCall);
            callBtn.setEnabled(true);
            callBtn.setOnClickListener(this);
        } else {
            ((FrameLayout) view.findViewById(R.id.buttonCall)).getChildAt(0).setAlpha(0.4f);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final MainActivity activity = (MainActivity) getActivity();
        // The title is the item name; -1 is passed as the menu icon value.
        activity.setTitleText(item.getName());
        activity.setMenuItemIcon(-1);
    }

}

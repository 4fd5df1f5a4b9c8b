/*
 * Yes/no confirmation dialog for signing out, drawn on a transparent, untitled window. Both text
 * views send their clicks to onClick, which tells them apart by identity. Yes dismisses the dialog
 * and then asks MainActivity to log out; no only dismisses it.
 */
package com.norbeto.android.roamingapp.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.norbeto.android.roamingapp.activities.MainActivity;
import com.norbeto.android.roamingapp.robi.R;

public class SignOutDialogFragment extends DialogFragment implements View.OnClickListener{

	private TextView yesView;
	private TextView noView;
	
	@Override
	public void onClick(final View view) {
		if(view == yesView){
			// The host is fetched before the dismiss, and it must be a MainActivity or the cast
			// throws.
			final MainActivity activity = (MainActivity) getActivity();
			getDialog().dismiss();
			activity.logOut();
		}
		if(view == noView){
			getDialog().dismiss();
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		final View view = inflater.inflate(R.layout.dialogfragment_signout, container, false);
		
		// The title has to be removed before the dialog receives its content view.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		this.yesView = (TextView) view.findViewById(R.id.textViewYes);
		this.yesView.setOnClickListener(this);
		this.noView = (TextView) view.findViewById(R.id.textViewNo);
		this.noView.setOnClickListener(this);
		
		return view;
	}

}

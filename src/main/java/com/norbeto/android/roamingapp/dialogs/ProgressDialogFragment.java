/*
 * Dialog fragment that shows a running custom progress view on a transparent, untitled window the
 * user cannot cancel. The progress animation starts when the view is created and stops when the
 * dialog is dismissed.
 */
package com.norbeto.android.roamingapp.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norbeto.android.roamingapp.robi.R;
import com.norbeto.android.roamingapp.widgets.CustomProgress;

public class ProgressDialogFragment extends DialogFragment{

	private CustomProgress progressView;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		
		final View view = inflater.inflate(R.layout.dialogfragment_custom_progress, container, false);
		
		// requestFeature has to run before the dialog receives its content, which happens only
		// after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		setCancelable(false);
		
		this.progressView = (CustomProgress) view.findViewById(R.id.customProgress);
		this.progressView.start();
		
		return view;
	}
	
	
	@Override
	public void onDismiss(final DialogInterface dialog) {

		// The field stays null when the dialog is dismissed before onCreateView has run.
		if(this.progressView != null){
			this.progressView.stop();
		}
		
		super.onDismiss(dialog);
	}

}

/*
 * Fragment that inflates R.layout.activity_route without a parent as its whole view and keeps the
 * hosting activity in mActivity; onActivityCreated adds nothing beyond the superclass.
 */
package com.example.hisenses;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hisense.gybus.R;

public class Fragment1 extends Fragment {
	private Activity mActivity = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		
		View view = inflater.inflate(R.layout.activity_route, null);
		return view;
	}
  
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	 
}

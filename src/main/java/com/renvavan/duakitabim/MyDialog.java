package com.renvavan.duakitabim;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class MyDialog {
	static Context context = null;
	static String incomingword = "";
	static String incomingmeaning = "";

	/**
	 * Shows a message in the given text colour. The listener on "Kapat" is empty because the
	 * button dismisses the dialog by itself. Only the application context is kept in a static field,
	 * so a finished activity can be freed.
	 */
	public static void ShowMessage(Context con, String message, int color)
	{
		context = con.getApplicationContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(con);

		final LayoutInflater factory = LayoutInflater.from(con);
		final View view = factory.inflate(R.layout.messageprompt, null);
		TextView tv=(TextView) view.findViewById(R.id.promptmessage);
		tv.setTextColor(color);
		tv.setText(message);
		builder.setView(view);
		builder.setNegativeButton("Kapat", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int id)
			{			
			}
		});

		AlertDialog ad = builder.create();
		ad.show();
	}

}

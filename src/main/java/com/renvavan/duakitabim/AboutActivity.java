/*
 * Shows a fixed about screen: it sets the window title, inflates the about layout, and fills its
 * text view with the aboutme string at a size picked from a table of width ranges.
 */
package com.renvavan.duakitabim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("Dua Kitabım - Deniz Kaya");
		this.setContentView(R.layout.about);
		TextView tv= (TextView) findViewById(R.id.AboutText);
		// fixed reference width used to pick the text size
		int w=240,textsize=18;
        // w is fixed at 240, so only this first range matches (240 lies below 300) and the text
        // size becomes 17. Where ranges share an endpoint, such as 300, the later if wins.
        if(w>=240 && w<=300)
        	textsize=17;
        if(w>=300 && w<=400)
        	textsize=19;
        if(w>=400 && w<=600)
        	textsize=21;
        if(w>=600 && w<=800)
        	textsize=23;
        if(w>=800 && w<=1200)
        	textsize=25;
		tv.setTextSize(textsize);	
		tv.setText(aboutme);
		
	}
	/**
	 * The embedded newlines produce the blank-line paragraph breaks in the text view.
	 */
	static final String aboutme=
	"Dua Kitabım - Deniz Kaya\n\n"+
	"CopyRight (C) 2015.\n"+
	"Tüm hakları mahfuzdur\n\n"+
	"Örnek Eğitim Merkezi\n"+
	"Konya - Türkiye\n\n"+
	" "+
	"İngilizce, C#, android, aspx, delphi dersleri için özel yada grup dersleri\n\n"+	
	"Destek Bilgisi\n\n"+
	"Deniz Kaya:\n\n"+"E-mail: destek@ornekkurs.example\n"+
	"Website: www.ornekkurs.example";
}

/*
 * Main reading screen for a prayer collection. It loads Arabic/Turkish text pairs from a bundled
 * asset and shows one pair at a time, with paging, a jump-to-number dialog, font size and
 * background controls, saving to favourites, and sharing. The current index sozsayaci, the font
 * index fontsizeid and the background index zemincounter are shared by the handlers. They are
 * written to the "settings" preferences on pause and read back on create and resume. Whenever the
 * reminders table is empty at start, a background task inserts three daily reminders and then
 * schedules them. Banner and interstitial ads from Google Mobile Ads are requested in onCreate.
 */
package com.renvavan.duakitabim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;

public class DuaKitabim extends Activity implements View.OnClickListener {
	TextView txtSozArabic,txtSozTurkish,sozsayisi;
	ArrayList<String> dualararapca = null;
	ArrayList<String> dualarturkce = null;
	Button  reminder,zemin,favorigit,favoriekle;
	ImageView ileri,geri;
	private static final int ACTIVITY_PREFERENCES=1;
	LinearLayout reklam=null;
    private RemindersDbAdapter dbhelper;
    Cursor cursor=null;
    LinearLayout mainbk;
    /**
     * Background index in the range 0..16. SetBackground maps each value to a drawable, and the
     * background button wraps 16 back to 0.
     */
    int zemincounter=0;
    float lastX;
	int flag=0;
	/**
	 * Zero-based index of the pair on screen. The counter label and the jump dialog present it
	 * one-based.
	 */
	int sozsayaci=0;
	/**
	 * Index into fontsize, not a size in sp. The default 13 selects 34 sp for the Arabic text and
	 * 34*50/100 = 17 sp for the Turkish text.
	 */
	int fontsizeid=13;
	Timer mytimer;
	private ViewFlipper mViewFlipper;
	private Animation mInFromRight;
	private Animation mOutToLeft;
	private Animation mInFromLeft;
	private Animation mOutToRight;
	private InterstitialAd interstitial;
    /**
     * 41 sizes in sp, indexed 0..40. The font buttons stop at either end of the array.
     */
    int[] fontsize = new int[] { 8, 10, 12, 14, 16, 18, 20, 22,
			24, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46, 50, 52, 54, 56, 58, 60, 62, 64, 66, 68, 70,71, 72,73,74,75,76,77,78,79,80};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("Dua Kitabım - Deniz Kaya");
		this.setContentView(R.layout.main);
		mainbk=(LinearLayout) findViewById(R.id.mainbk);
		ileri=(ImageView) findViewById(R.id.ileri);
		ileri.setOnClickListener(this);
		geri=(ImageView) findViewById(R.id.geri);
		geri.setOnClickListener(this);
		reminder=(Button) findViewById(R.id.btnReminder);
		reminder.setOnClickListener(this);
		zemin=(Button) findViewById(R.id.btnZemin);
		zemin.setOnClickListener(this);
		favoriekle=(Button) findViewById(R.id.btnFavoriekle);
		favoriekle.setOnClickListener(this);
		txtSozArabic = (TextView) findViewById(R.id.txtSozArabic);
		txtSozArabic.setLineSpacing(1, 1.2f);
       // How To Set a Typeface to TextView
        txtSozTurkish= (TextView) findViewById(R.id.txtSozTurkish);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/rik.ttf");
        txtSozArabic.setTypeface(myTypeface);
        sozsayisi= (TextView) findViewById(R.id.txtSozSayisi);
		sozsayisi.setOnClickListener(this);
		Button incfont = (Button) findViewById(R.id.btnIncfontsize);
		incfont.setOnClickListener(this);
		Button decfont = (Button) findViewById(R.id.btnDecfontsize);
		decfont.setOnClickListener(this);
         // Must run after mainbk is looked up, because it applies the stored background
         // immediately.
         getLastZeminCounter();
         AdView adView = new AdView(this);
 	    adView.setAdSize(AdSize.SMART_BANNER);
 	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
 	    LinearLayout reklamlayout = (LinearLayout)findViewById(R.id.reklam);
 	    reklamlayout.addView(adView);
 	    AdRequest adr = new AdRequest.Builder().build();
 	    adView.loadAd(adr);
 	    interstitial = new InterstitialAd(this);
 	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
 	    AdRequest adRequest = new AdRequest.Builder()
 	    .build();
 	   interstitial.loadAd(adRequest);
 	    // Shows the interstitial only if it already reports loaded. showText tries again on every
 	    // page change.
 	    displayInterstitial();
         // Restores the saved index and font size before showText. DualariYukle must also run
         // before showText, because showText indexes both lists.
         getLastReadingPos();
         DualariYukle();
         // The adapter must exist before isItFirstVisit, which opens it. Seeding then runs off the
         // UI thread.
         dbhelper = new RemindersDbAdapter(this);
     	if(isItFirstVisit()){
     		new setDefaultData().execute("hello");
         }
         showText();
	}
	
	
	public void getLastZeminCounter(){
		SharedPreferences sp=getSharedPreferences("settings",MODE_PRIVATE);
		// Defaults to 9, which selects bk17, when nothing has been saved yet.
		zemincounter = sp.getInt("zemincounter",9);
		SetBackground(zemincounter);
	}

	/**
	 * A value outside 0..16 matches no branch and leaves the current background unchanged.
	 */
	private void SetBackground(int zemincounter) {
		if(zemincounter==0){
			mainbk.setBackgroundResource(R.drawable.dusk);
		}
		if(zemincounter==1){
			mainbk.setBackgroundResource(R.drawable.sunset);
		}
		if(zemincounter==2){
			mainbk.setBackgroundResource(R.drawable.tayfun);
		}
		if(zemincounter==3){
			mainbk.setBackgroundResource(R.drawable.ravza);
		}
		if(zemincounter==4){
			mainbk.setBackgroundResource(R.drawable.dua);
		}
		if(zemincounter==5){
			mainbk.setBackgroundResource(R.drawable.bk12);
		}
		if(zemincounter==6){
			mainbk.setBackgroundResource(R.drawable.bk13);
		}
		if(zemincounter==7){
			mainbk.setBackgroundResource(R.drawable.bk14);
		}
		if(zemincounter==8){
			mainbk.setBackgroundResource(R.drawable.bk15);
		}
		if(zemincounter==9){
			mainbk.setBackgroundResource(R.drawable.bk17);
		}
		if(zemincounter==10){
			mainbk.setBackgroundResource(R.drawable.bk18);
		}
		if(zemincounter==11){
			mainbk.setBackgroundResource(R.drawable.bk19);
		}
		if(zemincounter==12){
			mainbk.setBackgroundResource(R.drawable.bk20);
		}
		if(zemincounter==13){
			mainbk.setBackgroundResource(R.drawable.bk22);
		}
		if(zemincounter==14){
			mainbk.setBackgroundResource(R.drawable.bk23);
		}
		if(zemincounter==15){
			mainbk.setBackgroundResource(R.drawable.bk25);
		}
		if(zemincounter==16){
			mainbk.setBackgroundResource(R.drawable.bk26);
		}
	}


	/**
	 * Entries in the asset are separated by '&', and each holds Arabic and Turkish text separated
	 * by '$'. For "A$B&C$D&E" the lists receive A,C and B,D. "E" has no '$' and is dropped, as is
	 * any entry with more than one '$'. Both lists therefore stay the same length, index for
	 * index, with whitespace trimmed.
	 */
	private void DualariYukle() {
		String text1 = getTextFileFromAsset("text/duakitabim.txt");
		String[] tmphepsi=text1.split("\\&");
		dualararapca = new ArrayList<String>();
		dualarturkce = new ArrayList<String>();
		for(int i=0;i<tmphepsi.length;i++){
			String[] pair = tmphepsi[i].split("\\$");
			if(pair.length==2)
			{	
			dualararapca.add(pair[0].trim());
			dualarturkce.add(pair[1].trim());
			}
			
		}		
	}

	public void displayInterstitial(){
	    if (interstitial.isLoaded()) {
	    	interstitial.show();
        }
	}
	
	/**
	 * Returns true when fetchAllReminders yields no rows. The cursor is closed on both paths.
	 */
	private boolean isItFirstVisit() {
		dbhelper.open();
		cursor = dbhelper.fetchAllReminders();
		dbhelper.close();
		if(cursor.getCount()==0){
			cursor.close();
			return true;
		}else{
			cursor.close();
		return false;
		}
	}

	

	/**
	 * Runs on the AsyncTask worker thread. It re-checks that the table is empty before inserting
	 * three daily reminders at 08:00, 12:30 and 19:15.
	 */
	private void setdefaults() {
		dbhelper.open();
		cursor = dbhelper.fetchAllReminders();
		if(cursor.getCount()==0){
			dbhelper.createReminder("Dua","","08:00","noalarm","1","daily","0","Kur");
			dbhelper.createReminder("Dua","","12:30","noalarm","1","daily","0","Kur");
			dbhelper.createReminder("Dua","","19:15","noalarm","1","daily","0","Kur");
			}
		cursor.close();
		dbhelper.close();
		}


	/**
	 * Called from onPostExecute on the UI thread. For each row, setTimerAlert.timerAlert schedules
	 * the reminder by its row id. Columns 1 to 7 are written back unchanged, and only the last
	 * field changes: to "Kur" when the result is "deadtime", otherwise to "Iptal".
	 */
	private void ResumeAllTasks() {
		dbhelper.open();
		cursor = dbhelper.fetchAllReminders();
		cursor.moveToFirst();
		String timertag="ontime";
		while (!cursor.isAfterLast()){
			Long RowId= cursor.getLong(0);
			String situation = setTimerAlert.timerAlert(getApplicationContext(),cursor,RowId.intValue(),1,timertag);	
			if(situation.equalsIgnoreCase("deadtime")){
				Toast.makeText(this, "Geçmiş tarih kullanamazsınız.",Toast.LENGTH_SHORT).show();		
				dbhelper.updateReminder(RowId,cursor.getString(1),cursor.getString(2),
						cursor.getString(3),cursor.getString(4),cursor.getString(5),
						cursor.getString(6),cursor.getString(7),"Kur");
			}else{
				dbhelper.updateReminder(RowId,cursor.getString(1),cursor.getString(2),
						cursor.getString(3),cursor.getString(4),cursor.getString(5),
						cursor.getString(6),cursor.getString(7),"Iptal");
			}
		cursor.moveToNext();
		}				
		cursor.close();
		dbhelper.close();	
		Toast.makeText(this, "Bütün hatırlatıcılar başlatıldı. Her gün belirtilen saatlerde söz gönderilecek",Toast.LENGTH_LONG).show();		
		
	}
	
	
/**
 * Seeds the defaults in doInBackground, waits 8 seconds, then schedules them in onPostExecute,
 * which Android runs on the UI thread.
 */
public class setDefaultData extends AsyncTask<String, Integer, String>{
		String mes = null;
		@Override
		protected String doInBackground(String... url) {	
			setdefaults();	
			try {
				Thread.sleep(8000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return "OK";
		}
		@Override
		protected void onPostExecute(String result) {
			ResumeAllTasks();
		}
	}


/**
 * The clipboard copy joins the two texts with a newline, while the shared text joins them with a
 * space.
 */
private void KopyalaPaylas()
{
	ClipboardManager ClipMan = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	ClipMan.setText(txtSozArabic.getText()+"\n"+txtSozTurkish.getText());
	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	sharingIntent.setType("text/plain");
	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, txtSozArabic.getText().toString()+" "+txtSozTurkish.getText().toString());
	startActivity(Intent.createChooser(sharingIntent, "paylaş"));
}

	
@Override
public boolean onCreateOptionsMenu(Menu menu)
{
getMenuInflater().inflate(R.menu.activity_main, menu);
return true;
}

@Override
public boolean onMenuItemSelected(int featureId, MenuItem item) {
switch (item.getItemId()) {
case R.id.menu_about:
	Intent intentabout = new Intent(this,AboutActivity.class);
	startActivity(intentabout);
break;
case R.id.menu_paylas:
	KopyalaPaylas();
break;
}
// Both handled items still fall through to the superclass call.
return super.onMenuItemSelected(featureId, item);
}
	

	/**
	 * The same fade-in animation is attached to both text views. sozsayaci must lie within the
	 * lists' bounds, which the paging and jump handlers check before calling here.
	 */
	private void showText(){
		displayInterstitial();
		txtSozArabic.setText(dualararapca.get(sozsayaci));
		txtSozTurkish.setText(dualarturkce.get(sozsayaci));	
		Animation spin = AnimationUtils.loadAnimation(this,R.anim.fade_in2);
		txtSozArabic.setAnimation(spin);
		txtSozTurkish.setAnimation(spin);
		sozsayisigoster();
	
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnFavoriekle){
			 FavoriyeEkle();
		}
		if(v.getId()==R.id.btnIncfontsize){
			 incrementFontSize();
		}
		if(v.getId()==R.id.btnDecfontsize){
			 decrementFontSize();
		}
		else 
			if(v.getId()==R.id.txtSozSayisi){
				editDialog("GoToQuestion");
				return;
				}
			if (v.getId()==R.id.btnZemin){
				// Cycles 0..16, so after 16 comes 0. The choice is stored only when onPause runs.
				zemincounter++;
					if(zemincounter>16){
						zemincounter=0;
						}
					SetBackground(zemincounter);
				}
				if (v.getId()==R.id.btnReminder){
					Intent intent = new Intent(this,ReminderListActivity.class);
					startActivity(intent);
				}
			else if (v.getId()==R.id.ileri){
					// Paging stops at the last and first entries instead of wrapping around.
					if (sozsayaci < dualararapca.size()-1){
						sozsayaci++;
						showText();
					}
					
				}else if (v.getId()==R.id.geri){
					if (sozsayaci>0){
						sozsayaci--;
						showText();
					}
	     	  }  
		}


		/**
		 * Appends the shown pair to favorisozlerim.txt under /DuaKitabim/favoriler, with Arabic
		 * and Turkish on separate lines. When the file already exists, the entry is prefixed with
		 * '&', so stored entries end up separated by '&'.
		 */
		private void FavoriyeEkle() {

			boolean meexist=utils.doesFileExist("/DuaKitabim/favoriler", "favorisozlerim.txt");
			String texttowrite=txtSozArabic.getText().toString()+"\n"+txtSozTurkish.getText().toString();
					if(meexist)
						texttowrite="&"+texttowrite;
					utils.SaveTextToSdCardAppend("/DuaKitabim/favoriler/", "favorisozlerim.txt", texttowrite);
					Toast.makeText(this, "Dua favorilerime eklendi.", Toast.LENGTH_SHORT).show();
					
		}

		private void sozsayisigoster() {
			// One-based display, e.g. index 0 of 120 entries reads "1/120".
			sozsayisi.setText(String.valueOf(sozsayaci+1)+"/"+dualararapca.size());
		}

		View addedView;

		private void editDialog(String state)
		{
		addedView = getLayoutInflater().inflate(R.layout.addperson, null);
		String title="";
		if(state=="GoToQuestion")
			title="Dua no ...";
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setView(addedView)
		.setPositiveButton("OK", new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int whichbutton){
			if(state=="GoToQuestion"){
		EditText person = (EditText)addedView.findViewById(R.id.person);
		int girilen;
		try{
			girilen=Integer.parseInt(person.getText().toString());
		}
		catch(NumberFormatException e){
			return;
		}
		// Entered numbers are one-based, so entering 5 jumps to index 4. Entering 0 or a number
		// past the end does nothing, and non-numeric input was already rejected above.
		girilen--;
		// only jump when the entered number is within the loaded prayers
		if(girilen<dualararapca.size() && girilen>-1){
			sozsayaci=girilen;
			showText();
		}
			}
		
		
		
			}
			})
			.setNegativeButton("Cancel", null)
			.show();
			}
		

	    /**
	     * Reads the asset as UTF-8 line by line, ending every line with '\n'. On an IOException it
	     * logs the error and returns whatever had been read so far.
	     */
	    public String getTextFileFromAsset(String filename){
	        StringBuilder sb = new StringBuilder();
	        try {
	            InputStream is = this.getAssets().open(filename);	    
	            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	            String str;
	            while ((str = br.readLine()) != null) {
	                sb.append(str).append("\n");
	            }
	            br.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return sb.toString();
	    }


		public void LoadPreferences(int conind){
		try{
			SharedPreferences sp=getSharedPreferences("myprefs",MODE_PRIVATE);
			sozsayaci=sp.getInt("lastreadingpos",0);
		}
		catch(Exception e){
			
		}
		}

		/**
		 * commit writes synchronously. These three keys are read back by getLastReadingPos and
		 * getLastZeminCounter.
		 */
		public void saveLastReadingPos() {
			SharedPreferences sp=getSharedPreferences("settings",MODE_PRIVATE);
			SharedPreferences.Editor mPrefsEditor=sp.edit();
			mPrefsEditor.putInt("lastreadingpos", sozsayaci);
			mPrefsEditor.putInt("fontsize", fontsizeid);
			mPrefsEditor.putInt("zemincounter", zemincounter);
			mPrefsEditor.commit();
		}

		/**
		 * Falls back to the current field values when a key is missing. The Turkish size is half
		 * the Arabic size under integer division, e.g. 71*50/100 = 35 sp.
		 */
		public void getLastReadingPos() {
			SharedPreferences sp=getSharedPreferences("settings",MODE_PRIVATE);
			sozsayaci=sp.getInt("lastreadingpos", sozsayaci);
			fontsizeid=sp.getInt("fontsize",fontsizeid);
			txtSozArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize[fontsizeid]);
			int fs=fontsize[fontsizeid]*50/100;
			txtSozTurkish.setTextSize(TypedValue.COMPLEX_UNIT_SP, fs);
		}

		/**
		 * Reloads the position and font size every time the activity returns to the foreground,
		 * such as after the reminder list closes.
		 */
		@Override
		public void onResume(){
			getLastReadingPos();
			super.onResume();
			}
		
		@Override
		public void onPause(){
		// Saving on every pause keeps changes made on this screen after the activity is destroyed.
		super.onPause();	
		saveLastReadingPos();
		}
		

		/**
		 * Stops at index 40 (80 sp), where the Turkish text gets 80*50/100 = 40 sp.
		 */
		private void incrementFontSize() {
			if (fontsizeid < fontsize.length-1) {
				fontsizeid++;
				txtSozArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize[fontsizeid]);
				int fs=fontsize[fontsizeid]*50/100;
				txtSozTurkish.setTextSize(TypedValue.COMPLEX_UNIT_SP, fs);
			}
		}

		/**
		 * Stops at index 0 (8 sp), where the Turkish text gets 4 sp.
		 */
		private void decrementFontSize() {
			if (fontsizeid > 0) {
				fontsizeid--;			
			txtSozArabic.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize[fontsizeid]);
			txtSozTurkish.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize[fontsizeid]*50/100);
			}
		}
}

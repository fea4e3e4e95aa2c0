/*
 * Runs a spot-the-difference round: two picture views share one colour-coded mask, and each
 * coloured region in the mask marks one difference. A tap on either picture looks up the mask
 * pixel under the finger, and a hit circles that region on both pictures and adds score, while a
 * miss takes time off a shared countdown. A background AsyncTask lowers that countdown every 100
 * ms, and when it reaches zero every remaining region is outlined. The pause flag, the countdown
 * and the level index are static fields shared by the UI thread and the timer thread. The
 * next-level button reloads pictures and mask for the next entry of order and restarts the
 * countdown.
 */
package com.zenmeza.finddifferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmeza.finddifferences.connections.Scoredb;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends Activity implements View.OnTouchListener,
		View.OnClickListener {
	
	/**
	 * mask is the level's mask resource at its own size; scaledMask is that mask resized to img1's
	 * measured size, so touch coordinates index it directly.
	 */
	Bitmap mask,scaledMask;
	/**
	 * Differences still to find in this level; it starts at 5 and is reset from diffrence_limit in
	 * nextLevel.
	 */
	int diff_find = 5;
	static boolean add = true;
	Paint paint,paint2;
	ProgressBar progressBar1;
	static boolean pausebar = false;
	/**
	 * Countdown in 100 ms ticks, shared with the timer thread; updates are made under the
	 * MainActivity.class lock.
	 */
	static int myProgress = 1600;
	float downx = 0,downy=0,upx=0,upy=0;
	static ImageView img1, img2,imageView3;
	static MainActivity sharedinstance;
	Bitmap b1,b2;
	static Canvas canvas,canvas1;
	/**
	 * The colour constants have full alpha, so their int values are negative; a difference is
	 * marked found by flipping its entry's sign. The four bounds arrays hold one bounding box per
	 * colour at the same index.
	 */
	int[] smalx,smaly,bigx,bigy,colors={Color.RED,Color.BLUE,Color.YELLOW,Color.GREEN,Color.BLACK};
	Button button1,button2;
	int finalHeight,finalWidth,hint=5;
	final int diffrence_limit=5;
	boolean soundon_off=false,timer_off=false;
	Thread background;
	 IdListclass ids;
	 static int levelcount=0;
	 /**
	  * Each map gives the first picture's resource at key 1, the second picture's at key 2 and the
	  * mask at key 3.
	  */
	 public static ArrayList<HashMap<Integer, Integer>> idsList = new ArrayList<HashMap<Integer, Integer>>();
	 BackgroundAsyncTask bAsyncTask;
	 Scoredb scoredb;
	 /**
	  * hinincscore gathers points toward the next free hint and keeps any remainder past 200.
	  */
	 long current_Score=0,highscore=0,hinincscore=0;
	 TextView textView1;
	 boolean isclickable=true;
	 private boolean levelwin=false;
	/**
	 * Must be filled before onCreate runs, since each level is read as
	 * idsList.get(order[levelcount]).
	 */
	public static int[] order;
	/**
	 * Pauses the countdown while the screen is hidden; the task itself keeps running and only
	 * stops decrementing.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		adView.pause();
		stoptimer();

	}

	static int dialogcount=1;
	/**
	 * Loads the current level, sets up sounds, scores, paints and ads, then starts the countdown
	 * task; sizes are unknown until the first pre-draw pass.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.main);
		 ids=new IdListclass();
		 scoredb=new Scoredb(MainActivity.this);
		 img1 = (ImageView) findViewById(R.id.imageView1);
		 img2 = (ImageView) findViewById(R.id.imageView2);
		 SoundManager.getInstance();
			SoundManager.initSounds(this);
			SoundManager.loadSounds();
			// dialogcount is static and rises only when OK is pressed, so the help dialog appears
			// until it has been acknowledged three times in this process.
			if(dialogcount<=3){
				new AlertDialog.Builder(
						this)
						.setTitle("Find Differences Pro")
						.setMessage(
								"Find 5 differences between two pictures! Click on the light bulb at top right corner to get a hint. Earn hints for each 200 points!")
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialogcount++;
									}
								}).show();
			}
			 img1.setImageResource(idsList.get(order[levelcount]).get(1));
			 img2.setImageResource(idsList.get(order[levelcount]).get(2));
			 imageView3 =(ImageView) findViewById(R.id.imageView3);
			 progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
			 
			 
			 button1=(Button)findViewById(R.id.button1);
			 button2=(Button)findViewById(R.id.button2);
			 button2.setText(hint+"");
			
			 textView1 = (TextView)findViewById(R.id.textView1);
				textView1.getBackground().setAlpha(80);
				 // add is static, so the initial score row is inserted once per process no matter
				 // how often the activity is recreated.
				 if(add){
					 scoredb.add_score(0);
					 
					 add=false;
				 }
				highscore = Integer.parseInt(scoredb.get_score(1));
				button1.setOnClickListener(this);
				button2.setOnClickListener(this);
				mask  = BitmapFactory.decodeResource(getResources(), idsList.get(order[levelcount]).get(3));
				
		paint = new Paint();
		paint2 = new Paint();
		
		paint.setColor(Color.RED);
		paint2.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setStrokeWidth(5);
		
		img1.setOnTouchListener(this);
		img2.setOnTouchListener(this);
		adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		// Create an ad.
	    interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    interstitialAd.loadAd(adRequest);        
		// The button appears when a level ends; isclickable lets only the first press advance, and
		// further presses just reset the icon.
		imageView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isclickable) {
					isclickable = false;
					imageView3.setImageResource(R.drawable.wait_green);
					CheckNextLevel(v);

				} else {
					imageView3.setImageResource(R.drawable.wait_green);
					imageView3.invalidate();
				}
			}

			// Increments levelcount before nextLevel, which wraps it to 0 once it passes the last
			// entry of idsList.
			private void CheckNextLevel(View v) {
				isclickable = false;
				if (levelwin) {
					imageView3.setImageResource(R.drawable.wait_green);
				} else {
					imageView3.setImageResource(R.drawable.wait_red);
				}
				v.setClickable(false);
				levelcount+=1;
				Log.d("levelcount",levelcount+"");
				 Log.d("levelcount",levelcount+"");
				 Log.d("levelcount",levelcount+"");
				 Log.d("levelcount",levelcount+"");
				 Log.d("levelcount",levelcount+"");
				 Log.d("levelcount",levelcount+"");
				 Log.d("levelcount",levelcount+"");
				 Log.d("levelcount",levelcount+"");
				 Log.d("levelcount",levelcount+"");
				nextLevel();
				if (!soundon_off) {
						SoundManager.playSound(6, 1);
				}
				v.setVisibility(View.GONE);
				img1.setClickable(true);
				img2.setClickable(true);
				v.setClickable(true);
				prossesing = false;

			}
		});
		 // The listener removes itself so it runs only once; the measured size first exists here,
		 // and scaledMask, the bounding boxes and both canvases all depend on it.
		 final ViewTreeObserver vto = img1.getViewTreeObserver(); 
	        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
	                                                                             
	          public boolean onPreDraw() { 
	             img1.getViewTreeObserver().removeOnPreDrawListener(this);  
	              finalHeight = img1.getMeasuredHeight(); 
	               finalWidth = img1.getMeasuredWidth(); 
	               scaledMask=Bitmap.createScaledBitmap(mask, finalWidth, finalHeight, true);
	           		FindallRect();
	           		canvas   = new Canvas(getcanvasbitmap(img1,finalWidth,finalHeight));  
	           		canvas1  = new Canvas(getcanvasbitmap(img2,finalWidth,finalHeight));
	          
	           		
	            return true; 
	            } 
	        });
	        
	    Log.d("finalHeightouter",finalHeight+"");
	    Log.d("finalwidthouter",finalWidth+"");	
	   // Starting the task here puts it in RUNNING state at once, so the first onResume sees it
	   // running and does not start a second one.
	   bAsyncTask= new BackgroundAsyncTask();
				bAsyncTask.execute();
				Log.d("status",bAsyncTask.getStatus()+"");
				pausebar=false;
		sharedinstance = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


    

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		if(!timer_off){
			// A task that ended at zero or was cancelled is replaced; a running one is kept and
			// only unpaused.
			if(bAsyncTask == null || bAsyncTask.getStatus() != AsyncTask.Status.RUNNING){
				bAsyncTask= new BackgroundAsyncTask();
				bAsyncTask.execute();
			}
			startimer();
		}
	}

	/**
	 * Returns false on a hit and true on a miss. A hit needs the pixel to match a listed colour
	 * that is still negative, i.e. not found yet; its sign is then flipped, so a second tap on the
	 * same region no longer matches.
	 */
	boolean imagesAreEqual(Bitmap bitmap, int xpoint, int ypoint) {
		if(diff_find!=0){
		for (int d = 0; d < colors.length; d++) {
			if (colors[d] == bitmap.getPixel(xpoint, ypoint)) {
				if(bitmap.getPixel(xpoint, ypoint)<0){
					colors[d] = -colors[d];
					diff_find--;
					
					current_Score+=10;
					// The high score is written whenever the running score beats the value read at
					// startup.
					if(current_Score > highscore)
					scoredb.updateScore(1,String.valueOf(current_Score));
					textView1.setVisibility(View.VISIBLE);
					textView1.getHandler().postDelayed(new Runnable(){
        				
		        		public void run(){
				  				if(textView1 != null)
				  				textView1.setVisibility(View.GONE);
		        		}
		        	}, 1500);
					hinincscore+=10;
					// 20 hits at 10 points give one hint; for example 190 plus 10 makes 200, adds
					// a hint and leaves 0.
					if(hinincscore>=200){
						hint+=1;button2.setText(hint+"");	
						hinincscore-=200;
					}
					// The last difference ends the level as a win: the timer pauses, the pictures
					// stop accepting taps and the green next button appears.
					if (diff_find == 0) {
						
						if (!soundon_off) {
						SoundManager.playSound(5, 1);
						}
						stoptimer();
						imageView3.setImageResource(R.drawable.next_green);
						imageView3.setVisibility(View.VISIBLE);
						img1.setClickable(false);
						img2.setClickable(false);
						levelwin=true;
					}
					textView1.setText(current_Score+"");
					drawecircle(d,xpoint,ypoint);
							return false;
				}
				}
		}
		// A miss costs 200 ticks (20 seconds); below 200 the value becomes 1, so the next tick
		// reaches 0 and ends the round, e.g. 150 becomes 1 instead of going negative.
		if(!timer_off){
			synchronized (MainActivity.class) {
			if(myProgress<200){
				myProgress=1;
			return true;
			}
			myProgress-=200;
			}
			}
		}
		return true;
	}

	/**
	 * Draws on the canvases built over the views' bitmaps, so the circle stays until the next
	 * level replaces those bitmaps.
	 */
	private void drawecircle(int i,int x,int y) {
		if (!soundon_off) {
		SoundManager.playSound(1, 1);
		}
		int xcentre=(smalx[i]+bigx[i])/2;
		int ycentre=(smaly[i]+bigy[i])/2;
		// The radius is half the box diagonal: a box from (10,20) to (40,60) has centre (25,40),
		// diagonal sqrt(900+1600)=50, radius 25.
		float radius = (float) Math.sqrt((double)(bigx[i]-smalx[i])*(bigx[i]-smalx[i])+(bigy[i]-smaly[i])*(bigy[i]-smaly[i]))/2;
		
		canvas.drawCircle(xcentre, ycentre, radius, paint2);
		img1.invalidate();
		canvas1.drawCircle(xcentre, ycentre, radius, paint2);
		img2.invalidate();
	}
	AdView adView;
	private InterstitialAd interstitialAd;
	/**
	 * Only ACTION_DOWN is judged; taps on either picture use the same scaledMask, sized to img1.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();

		if ((v.getId() == R.id.imageView1)||(v.getId() == R.id.imageView2)) {

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downx = event.getX();
				downy = event.getY();
				// A true result means a miss, so the miss sound plays; hits play their own sound
				// inside drawecircle.
				if(imagesAreEqual(scaledMask,(int)downx,(int)downy)){
				if (!soundon_off) {
				SoundManager.playSound(2, 1);
				}
				}
				break;

			case MotionEvent.ACTION_UP:
				upx = event.getX();
				upy = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				
				upx = event.getX();
				upy = event.getY();
				downx = upx;
				downy = upy;
				
				break;
			
			}
			
		}else if((v.getId() == R.id.imageView3)){
			imageView3.setImageResource(R.drawable.wait_green);
			imageView3.invalidate();	
			
		}

		return true;
	
	}

	/**
	 * Renders a view into a new ARGB_8888 bitmap sized from its layout params, after laying it out
	 * at its current bounds.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width,
				v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		v.draw(c);
	return b;
	}

	/**
	 * Replaces both views' images with their drawing caches and points the two canvases at those
	 * cache bitmaps.
	 */
	void getdrowcache() {
		img1.destroyDrawingCache();
		img2.destroyDrawingCache();
		img1.setDrawingCacheEnabled(true);
		img1.setDrawingCacheEnabled(true);
		b1 = img1.getDrawingCache();
		b2 = img2.getDrawingCache();
		canvas = new Canvas(b1);
		canvas1 = new Canvas(b2);
		img1.setImageBitmap(b1);
		img2.setImageBitmap(b2);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Resets all per-level state and loads the level at order[levelcount]; it reuses finalWidth
	 * and finalHeight from the first pre-draw pass.
	 */
	void nextLevel(){
		if(levelcount > idsList.size() - 1){
			levelcount = 0;
		}
		Log.d("status",bAsyncTask.getStatus()+"");
		// The timer loop ends once myProgress hits 0, so a new task is needed only in that case;
		// otherwise the running one picks up the reset value.
		if(myProgress <= 0){
			bAsyncTask = null;
			bAsyncTask= new BackgroundAsyncTask();
						bAsyncTask.execute();
						
		}
		synchronized (MainActivity.class) {
			myProgress=1600;
		}
		diff_find=diffrence_limit;
		colors =  null;
		// A fresh array brings every colour back to its negative, not-found value.
		colors = new int[]{Color.RED,Color.BLUE,Color.YELLOW,Color.GREEN,Color.BLACK};
		b1=null;
		mask=null;
		scaledMask=null;
		
		img1.setImageBitmap(BitmapFactory.decodeResource(getResources(), idsList.get(order[levelcount]).get(1)));
		img2.setImageBitmap(BitmapFactory.decodeResource(getResources(), idsList.get(order[levelcount]).get(2)));
		mask  = BitmapFactory.decodeResource(getResources(), idsList.get(order[levelcount]).get(3));
		scaledMask=Bitmap.createScaledBitmap(mask,finalWidth, finalHeight, true);
		FindallRect();
		if(!timer_off){
		pausebar = false;
		}
		canvas = new Canvas(getcanvasbitmap(img1,finalWidth,finalHeight));
		canvas1 = new Canvas(getcanvasbitmap(img2,finalWidth,finalHeight));
		isclickable =true;
	}
	
	/**
	 * Lays the view out at the given size, copies its drawing cache into a new bitmap and shows
	 * that bitmap, so drawing on a canvas over it appears in the view.
	 */
	private Bitmap getcanvasbitmap(ImageView img, int finalwidth,
			int finalheight) {

		img.setDrawingCacheEnabled(true);
		img.measure(finalwidth, finalheight);
		img.layout(0, 0, finalwidth, finalheight);
		img.buildDrawingCache(true);
		Bitmap b = Bitmap.createBitmap(img.getDrawingCache());
		img.setDrawingCacheEnabled(false);
		img.setImageBitmap(b);
		return b;
	}



	/**
	 * Computes, for each colour, the smallest box holding every pixel of that colour in
	 * scaledMask. Minimums start at the full size and maximums at 0, so a colour missing from the
	 * mask keeps an inverted box.
	 */
	void FindallRect(){
		smalx= new int []{finalWidth,finalWidth,finalWidth,finalWidth,finalWidth};
		smaly= new int []{finalHeight,finalHeight,finalHeight,finalHeight,finalHeight};
		bigx = new int []{0,0,0,0,0};
		bigy = new int []{0,0,0,0,0};
		for(int x = 0;x<scaledMask.getWidth();x++)
		{
			for(int y =0;y<scaledMask.getHeight();y++)
			{
			for(int i=0;i<colors.length;i++)
				{
				// Only the first matching colour counts for a pixel; for example red pixels at
				// (10,20) and (30,50) give a red box from (10,20) to (30,50).
				if(colors[i] == scaledMask.getPixel(x, y))
				{
					smalx[i] = (x < smalx[i])?x:smalx[i];
					smaly[i] = (y < smaly[i])?y:smaly[i];
					bigx[i]  = (x > bigx[i])?x:bigx[i];
					bigy[i]  = (y > bigy[i])?y:bigy[i];
					break;
				}
				}
			}
		}
		
	}

	/**
	 * Outlines unfound differences with the red paint and marks them found. With all false it
	 * stops after the first one, as a hint; with all true it reveals every remaining one and ends
	 * the level as a loss.
	 */
	public void show(boolean all) {

		for (int i = 0; i < colors.length; i++) {
			// Negative entries are the differences not yet found.
			if (colors[i]<0) {

				colors[i]=-colors[i];
				canvas.drawRect(smalx[i], smaly[i], bigx[i], bigy[i], paint);
				canvas1.drawRect(smalx[i], smaly[i], bigx[i], bigy[i], paint);
				diff_find--;
				if(!all){
					if (!soundon_off) {
					SoundManager.playSound(3, 1);
					}
						break;
				}else{
					if (!soundon_off) {
					SoundManager.playSound(4, 1);
					}
					imageView3.setImageResource(R.drawable.next_red);
					imageView3.setVisibility(View.VISIBLE);
					levelwin=false;
					img1.setClickable(false);
					img2.setClickable(false);
					}
				}
		}
		img1.invalidate();
		img2.invalidate();
	}
	
	/**
	 * Shows an exit dialog and, if one has loaded, the interstitial ad on top of it.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(MainActivity.this);
		alertDialogBuilder2.setTitle(Html.fromHtml("<font color='#a0a0e0'>Rate 5 Stars before exit</font>"));
		alertDialogBuilder2
		.setMessage( Html.fromHtml("<font color='#C0F0C0'>Dear user, your 5 stars ratings will encourage us to better improve the product, and provide you the most quality products.</font>"))
		
		
		.setCancelable(false)
		.setPositiveButton("Give us 5 star",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				MainActivity.this.finish();
				
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenmeza.finddifferences")));
			}
		
		})
		.setNeutralButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.cancel();
			}
		
		})
		
		.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				
						// The score is saved before the process ends, since System.exit below
						// skips the rest of the lifecycle.
						if(current_Score > highscore)
						scoredb.updateScore(1,String.valueOf(current_Score));
						canvas = null;
						 canvas1 = null;
						 levelcount=0;
						if(bAsyncTask != null)
							bAsyncTask.cancel(true);
						 // A negative value makes the timer loop condition fail even if
						 // cancellation is not seen first.
						 myProgress = -1;
						 bAsyncTask=null;
						if(SoundManager._instance != null)
							 SoundManager.cleanup();
						 mask = null;
						 scaledMask = null;
						 paint = null;
						paint2 = null;
						 img1 = null;
						 img2 = null;
						 imageView3 = null;
						b1 = null;
						 b2 = null;
						colors=null;
						 background=null;
						
						smalx= null;
						smaly= null;
						bigx = null;
						bigy = null;
						 sharedinstance = null;
						 button1 = null;
						button2 = null;
						textView1 = null;
						scoredb = null;
						System.exit(0);
			}
		
		});
		AlertDialog alertDialog2 = alertDialogBuilder2.create();
		alertDialog2.show();
		
		
		 if (interstitialAd.isLoaded()) {
		    	
	    	interstitialAd.show();
		      }
		
		
		
		
	}
	
	/**
	 * The hardware menu key opens the same menu screen as button1.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_MENU:

			Intent in = new Intent(MainActivity.this, Menu_activity.class);
			if (!soundon_off) {
			SoundManager.playSound(7, 1);
			}
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_bottom,
					R.anim.slide_out_bottom);
			

			return true;
			}

		return super.onKeyDown(keycode, e);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			Intent in = new Intent(MainActivity.this, Menu_activity.class);
			if (!soundon_off) {
			SoundManager.playSound(7, 1);
			}
			startActivity(in);
			overridePendingTransition(R.anim.slide_in_bottom,
					R.anim.slide_out_bottom);
			break;
		case R.id.button2:
			// A hint is spent only while differences remain; show(false) reveals one and reduces
			// diff_find.
			if(hint>0&&diff_find>0){
			hint-=1;
			button2.setText(hint+"");
			show(false);
			// If the hint revealed the last difference, the level counts as a win, as in
			// imagesAreEqual.
			if (diff_find <= 0) {
				if (!soundon_off) {
				SoundManager.playSound(5, 1);
				}
				imageView3.setImageResource(	R.drawable.next_green);imageView3.setVisibility(View.VISIBLE);
				levelwin=true;
				img1.setClickable(false);
				img2.setClickable(false);
				stoptimer();
			}
			}
		}
	}
	@Override
	  public void onStart() {
	      super.onStart();
	      
	}

	@Override
	  public void onStop() {
	      super.onStop();
	}

	@Override
	  public void onDestroy() {
	      super.onDestroy();
	      if(bAsyncTask != null)
	    	  bAsyncTask.cancel(true);
	}
	/**
	 * Both methods only toggle the shared pause flag read by the timer loop.
	 */
	public void startimer(){
		pausebar = false;
	}
	public void stoptimer(){
		pausebar = true;
	}
	/**
	 * Drives the countdown: the worker thread decrements and publishes myProgress, and the UI
	 * thread updates the bar and ends the round.
	 */
	public class BackgroundAsyncTask extends AsyncTask<Void,Integer,Void>
	{

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the loop, so every new task starts a full 1600-tick
			// round.
			myProgress=1600;
			
		}

		/**
		 * One tick every 100 ms, so 1600 ticks make a 160-second round. While pausebar is set the
		 * value is still published but does not fall. The task ends once myProgress reaches 0
		 * (which is why nextLevel starts a new one) or once onDestroy cancels it.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			while (myProgress>0 && !isCancelled()) {
	
				   synchronized (MainActivity.class) {
				   if (!pausebar){
					   myProgress--;
				   }
				   }
				   publishProgress(myProgress);
			       SystemClock.sleep(100);
			      }
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			   progressBar1.setProgress(values[0]);

			    // Reaching zero reveals every remaining difference through show(true), which ends
			    // the level as a loss.
			    if(values[0]<=0){
			    	if (!soundon_off) {
					SoundManager.playSound(4, 1);
					}
			    	show(true);
			    }
		
		}
	}
	boolean prossesing=false;
	/**
	 * Shows a non-cancellable progress dialog until prossesing is cleared, which CheckNextLevel
	 * does.
	 */
	public class NextlevelAsyncTask extends AsyncTask<Void, Integer, Void>
	{
		ProgressDialog pdDialog =new ProgressDialog(MainActivity.this);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pdDialog.setCancelable(false);
			pdDialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdDialog.dismiss();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Returns only after another thread sets prossesing to false.
			while(prossesing){}
			return null;
		}
		
	}
}

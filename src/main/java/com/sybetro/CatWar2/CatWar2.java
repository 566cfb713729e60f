/*
 * Runs a Cocos2d-x game activity and connects its native code to Android views, Google Play
 * billing, an ad module and the UC game and payment SDKs. Native code calls the static entry
 * points (Arg0, ArgInt1, ArgChar1 and the rest) with a JNI_* type code. They reach the single
 * activity held in spMyActivity and post UI work through mHandler. A purchase goes from ArgChar1
 * through InApp to a carrier pay code chosen by MyApplication.simtag, then to payUC on a worker
 * thread. The UC success callback sends that code to the IAPHandler, which maps it back to the
 * item id and reports it to native code through Verify_Inapp. onCreate must run before any static
 * entry point, because each of them dereferences spMyActivity.
 */
package com.sybetro.CatWar2;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.android.vending.billing.IInAppBillingService;
import com.brivitor.core.ads.MainThread;
import com.sybetro.CatWar2.uc.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;

public class CatWar2 extends Cocos2dxActivity{
	private static final  String APPID = "YOUR_APP_ID"; 

     private static final String APPKEY = "YOUR_APP_KEY";
     
	 /**
	  * Assigned in onCreate and read by every static entry point, so it is null until the activity
	  * has been created.
	  */
	 static CatWar2 spMyActivity;
	 /**
	  * Set when mServiceConn connects and cleared when the service disconnects;
	  * doInitializeOwnedItems runs only from onServiceConnected, after this has been set.
	  */
	 IInAppBillingService mService;
	
	private static IAPListener mListener;
	private static Purchase purchase;
    /**
     * Created in onCreate on the main thread, so the Runnables posted to it run on the UI thread.
     */
    private Handler mHandler;
    private WebView    myWebView;
    private ProgressBar bar;
    private Cocos2dxGLSurfaceView mGLView;
    private Dialog mWaitingdialog = null;
    
    private JSONArray jsonArray;
    
    private int iTapjoyFailConnectCount = 0;
    /**
     * Set by the JNI_TAPJOY branch of Arg0 and cleared again in onResume.
     */
    private boolean bGetTapPoints = false;
    
    private final String DEFAULT_URL = "http://m.naver.com";
    
    /**
     * Type codes shared with the native side; the Arg* methods switch on them, and JNI_INAPP and
     * JNI_TAPJOY are also sent back through the native* methods.
     */
    static final int JNI_AD_SHOW = 1;
    static final int JNI_AD_HIDE = 2;
    static final int JNI_GIFT = 11;
    static final int JNI_INAPP = 6;
    static final int JNI_TAPJOY = 13;
    static final int JNI_INITDONE = 14;
    static final int JNI_DEVICE = 15;
    static final int JNI_VERSION = 16;
    static final int JNI_OPENURL = 17;
    static final int JNI_SHOWWAITING = 18;
    static final int JNI_HIDEWAITING = 19;
    static final int JNI_GCM_SETTING = 20;
    static final int JNI_UUID = 21;
    
    static final int JNI_INAPPOK = 40;
    
	/**
	 * ShowWebView stores the margins here before posting, and the posted Runnable reads them later
	 * on the UI thread.
	 */
	private int nLeftMargin;
    private int nRightMargin;
    private int nTopMargin;
    private int nBottomMargin;
   
    private static String simCard = null;
    
    /**
     * Asks the billing service (API version 3) for owned "inapp" purchases and passes each
     * data/signature pair to Verify_Inapp; a null continuation token requests the first page.
     */
    private void doInitializeOwnedItems() {
    	
    	Log.e("CatWar2", "doInitializeOwnedItems");
        
        try {
        	
        	Log.e("CatWar2", "doInitializeOwnedItems 1");
        	
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null /* continuationToken */);

            Log.e("CatWar2", "doInitializeOwnedItems 2");
 
            // A response code of 0 is success in Play billing; any other code skips the loop and
            // reports nothing.
            int response = ownedItems.getInt("RESPONSE_CODE");
            
            Log.e("CatWar2", "doInitializeOwnedItems 3");
            
            if (response == 0) {

            	Log.e("CatWar2", "doInitializeOwnedItems 4");
            	
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                
                Log.e("CatWar2", "doInitializeOwnedItems 5");
                
                // The data and signature lists are parallel, so entry i of one belongs with entry
                // i of the other.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    Verify_Inapp(purchaseData, signature);
                }
 
            }
            
            Log.e("CatWar2", "doInitializeOwnedItems 6");
            
		} catch (RemoteException e) {

        	Log.e("CatWar2", "doInitializeOwnedItems printStackTrace");
			e.printStackTrace();
		}        
    }       
	
	/**
	 * Chooses the carrier table by MyApplication.simtag: 1 uses payCodeYD, 2 uses payCodeLT and 3
	 * uses payCodeDX. Any other value starts no payment, so native code never gets a result for
	 * this request.
	 */
	public void InApp(String sItemId) {
		switch (MyApplication.simtag) {
		case 1:
			payMM(sItemId);
			break;
		case 2:
			payUnit(sItemId);
			break;
		case 3:
			payEgame(sItemId);
			break;
		default:
			break;
		}
	}  
    
    
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  
	{  
	 super.onActivityResult(requestCode, resultCode, data);  
	  
	 // Only request code 1001 with RESULT_OK is handled; a cancelled flow or any other request
	 // code is ignored.
	 if(requestCode == 1001)   
	 {  
	  if(resultCode == RESULT_OK)   
	  {  
		  int iResultCode = data.getIntExtra("RESPONSE_CODE", 0);
	      String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
	      String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

	      Verify_Inapp(purchaseData, dataSignature);
	  }  
	 }  
	}  
	
   public String mPurchaseToken;
   /**
    * Reports a purchase to native code as type JNI_INAPP (6), with the fixed product string "dd"
    * followed by the data and the signature. When called from the IAPHandler, both arguments hold
    * the item's payStrings entry. Exceptions thrown during the call are printed and not rethrown.
    */
   public void Verify_Inapp(String purchaseData,String dataSignature)
          {
            Log.e("CatWar2", "Verify_Inapp");
            try 
            {
                String productId = "dd";
 
                mPurchaseToken = "token";

                nativeArgChar3(JNI_INAPP,productId,purchaseData,dataSignature);
             } 
             catch (Exception e) 
             {
               e.printStackTrace();
             }
           }
    
   /**
    * Same path as Verify_Inapp, except that the type code sent to native code is 1000 rather than
    * JNI_INAPP.
    */
   public void Verify_Inappno (String purchaseData,String dataSignature)
   {
       Log.e("CatWar2", "Verify_Inapp");
              
       try 
       {
           String productId = "dd";
 
           mPurchaseToken = "token";

           nativeArgChar3(1000,productId,purchaseData,dataSignature);
         } 
       catch (Exception e) 
         {
            e.printStackTrace();
         }
   }
    protected void onDestroy() {	   
	    super.onDestroy();	    

	    // mServiceConn is assigned when the object is constructed, so this check passes and the
	    // binding made in onCreate is released.
	    if (mServiceConn != null) {
	    	unbindService(mServiceConn);
	    }
    } 
	
	/**
	 * The billing connection: on connect it wraps the binder in the AIDL interface and at once
	 * replays the purchases already owned.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		   @Override
		   public void onServiceDisconnected(ComponentName name) {
		       mService = null;
		   }

		   @Override
		   public void onServiceConnected(ComponentName name, 
		      IBinder service) {
		       mService = IInAppBillingService.Stub.asInterface(service);
		       doInitializeOwnedItems();
		   }
	};	
	
	private void initFee() {
		init();
	}

	/**
	 * Runs payUC on a new thread that has a Looper, so SDK code that creates Handlers on that
	 * thread can work; Looper.loop then blocks the thread to process its queue.
	 */
	private void payMM(String payString) {
		            
            new Thread() {
				
            	@Override
            	public void run() {
            		
            	Looper.prepare();
            	try {
            		// Example: "com.sybetro.catwar2.inapp10" gives index 3, so the pay code is
            		// "30000944824708", the price "12.00" and the name the fourth productNames
            		// entry.
            		int nIndex = getPayCodeIndex(payString);
                    payUC(CatWar2.payCodeYD[nIndex],
                                    CatWar2.prices[nIndex],
                                    CatWar2.productNames[nIndex]);					
            		} catch (Exception e) {
            		e.printStackTrace();
            	}
            	Looper.loop();
            }	
		}.start();
		
	}

	/**
	 * Carrier table 2. It prepares a Looper but, unlike payMM, does not run it. Example:
	 * "com.sybetro.catwar2.inapp3" gives index 1, code "002" and price "10.00".
	 */
	private void payUnit(final String payString) {
		
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				
				int nIndex = getPayCodeIndex(payString);
	            payUC(CatWar2.payCodeLT[nIndex],
	                           CatWar2.prices[nIndex],
	                           CatWar2.productNames[nIndex]);
			}
		}).start();
	}

	/**
	 * Carrier table 3. Example: "com.sybetro.catwar2.inapp20" gives index 4, code "TOOL5" and
	 * price "18.00".
	 */
	private void payEgame(String payString) {
		new Thread() {

            @Override
            public void run() {
                    Looper.prepare();
                    int nIndex = getPayCodeIndex(payString);
                    payUC(CatWar2.payCodeDX[nIndex],
                                    CatWar2.prices[nIndex],
                                    CatWar2.productNames[nIndex]);
            }

		
		}.start();
	}

	/**
	 * Linear search over payStrings. An id that matches nothing returns 0, the first item (price
	 * "6.00"). A null id throws at equals.
	 */
	private int getPayCodeIndex(String ps) {
            int nIndex;
            nIndex = 0;
            for (int i = 0; i < CatWar2.payStrings.length; i++) {
                    if (ps.equals(CatWar2.payStrings[i])) {
                            nIndex = i;
                            break;
                    }
                }

            return nIndex;
		
	}

	/**
	 * Built in onCreate on the main looper; it receives pay codes from payUC and runs the exit and
	 * toast Runnables on the UI thread.
	 */
	static private IAPHandler handler;
	
	/**
	 * Item ids sent by native code. An index into this array selects the same row of the carrier
	 * code tables, prices and productNames, so all six arrays must keep the same order and length.
	 */
	final static String[] payStrings = {
            "com.sybetro.catwar2.inapp1",
            "com.sybetro.catwar2.inapp3",
            "com.sybetro.catwar2.inapp5",
            "com.sybetro.catwar2.inapp10",
            "com.sybetro.catwar2.inapp20",
            "com.sybetro.catwar2.inapp30"
    };

	/**
	 * Codes must stay unique within each carrier table, because the IAPHandler maps a code back to
	 * exactly one index by searching the table.
	 */
	final static String[] payCodeYD = {
            "30000944824701",
            "30000944824702",
            "30000944824703",
            "30000944824708",
            "30000944824705",
            "30000944824706",
    };

	final static String[] payCodeLT = {
            "001",
            "002",
            "003",
            "004",
            "005",
            "006",
    };

	final static String[] payCodeDX = {
            "TOOL1",
            "TOOL2",
            "TOOL3",
            "TOOL4",
            "TOOL5",
            "TOOL6",
    };

	/**
	 * Decimal strings passed unchanged as the "order_amount" extra in payUC.
	 */
	final static String[] prices = {
            "6.00",
            "10.00",
            "20.00",
            "12.00",
            "18.00",
            "24.00"
    };

    /**
     * Passed as the "product_name" extra shown by the payment SDK.
     */
    final static String[] productNames = {
		"600钻石",
		"1100钻石",
		"2600钻石",
		"猫神之力x6+1200钻石",
		 "开通龅牙猫+2400钻石",
		 "获得孙悟空+3600钻石"
    };

	private static int FLAG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The steps below run in this order: store the instance and handler, set up the ad module,
		// create the IAPHandler, initialise the UC SDK, wire the GL view, bind billing, then post
		// the web view and progress bar setup.
		super.onCreate(savedInstanceState);

		spMyActivity = this;
		
		mHandler = new Handler();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		String packageName = getApplication().getPackageName();
		
		// If this returns false, every later step is skipped, including the layout, the IAPHandler
		// and the billing binding.
		if (!super.setPackageName(packageName)) {
			return ;
		}		
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.game_demo);			
		
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),  
			        PackageManager.GET_META_DATA);  
		    // Bundle.getInt returns 0 for a missing key, so a missing channel gives "0". If
		    // metaData is null, the exception is caught below and detect is not called.
		    String msg=appInfo.metaData.getInt("EGAME_CHANNEL")+""; 
		    if (msg.length()<1){
		    	msg ="22";
		    }
			MainThread.getInstance(this).detect("1","999999999","11",msg,"newcatwar");
		}
		catch (Exception e) {
	        e.printStackTrace();
	    }
				
		// Maps a successful pay code back to an item. It searches only the table for the current
		// simtag, for example simtag 2 with "003" gives index 2 and "com.sybetro.catwar2.inapp5".
		// A code not found, or a simtag outside 1–3, reports nothing.
		handler = new IAPHandler(getMainLooper()) {
			
				@Override
				public void handleMessage(Message msg)
				{
					String paycode = (String) msg.obj;
					int nIndex =-1;
					if(MyApplication.simtag ==1 )
					{
						for (int i = 0; i < payCodeYD.length; i++) {
							if (paycode.equals(payCodeYD[i])) {
								nIndex = i;
								break;
							}
						}
					}else if(MyApplication.simtag ==2 )
					{
						for (int i = 0; i < payCodeLT.length; i++) {
							if (paycode.equals(payCodeLT[i])) {
								nIndex = i;
								break;
							}									
						}
					}
					else if(MyApplication.simtag ==3 )
					{
						for (int i = 0; i < payCodeDX.length; i++) {
							if (paycode.equals(payCodeDX[i])) {
								nIndex = i;
								break;
							}									
						}
					}
					
					if(nIndex> -1)
					{
						paycode = payStrings[nIndex];
						Verify_Inapp(paycode, paycode);
					}
		    	}
		};		
		
		initFee();	 

        mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);
        mGLView.setTextField((Cocos2dxEditText) findViewById(R.id.textField));
        
        // Displays wider than 480 px stretch the GL view to the full parent width; narrower ones
        // keep the width from the layout.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display.getWidth()>480) {
        	RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams) mGLView.getLayoutParams();
        	lparam.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        	mGLView.setLayoutParams(lparam);
        }

		// Binds the Play billing service by explicit package; the result arrives asynchronously in
		// mServiceConn.
		bindService(new 
				  Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				  mServiceConn,
				  Context.BIND_AUTO_CREATE); 
				
		// Posted, so it runs on the UI thread after onCreate returns; a layout without the view
		// leaves myWebView null.
		mHandler.post(
			      new Runnable() {
						public void run() {
							myWebView = (WebView)findViewById(R.id.webView);
							if (myWebView!=null) {
								myWebView.setWebViewClient(new WebViewCallback());
						        myWebView.getSettings().setJavaScriptEnabled(true);	
						        myWebView.setVisibility(View.INVISIBLE);
						        // Focus is requested on down and up so fields in the page can take
						        // keyboard input; returning false lets the WebView still handle
						        // the touch.
						        myWebView.setOnTouchListener(new View.OnTouchListener() {
						            public boolean onTouch(View v, MotionEvent event) {
						                switch (event.getAction()) {
						                        case MotionEvent.ACTION_DOWN:
						                        case MotionEvent.ACTION_UP:
						                                if (!v.hasFocus()) {
						                                        v.requestFocus();
						                                     }
						                                  break;
						                }
						                 return false;
						         }
						  });
						}
					}});
				
		mHandler.post(
		  new Runnable() {
					public void run() {
						// The bar starts hidden; the JNI_SHOWWAITING and JNI_HIDEWAITING branches
						// of Arg0 check this visibility before changing it.
						bar = (ProgressBar) findViewById(R.id.progressBar1);
						if (bar!=null) {
							bar.setVisibility(View.INVISIBLE);						
						}
					}});
	}	

	static {
		// Loaded when the class is initialised, before any native method below can be called.
		System.loadLibrary("box2d");
		System.loadLibrary("cocosdenshion");
		System.loadLibrary("helloworld");

	}
	
	/**
	 * Needs myWebView, which the Runnable posted in onCreate sets; posts run in order, so a call
	 * made after onCreate finds it assigned unless the layout lacks the view.
	 */
	public static void ShowWebView(int nLM,int nRM,int nTM,int nBM)
	{
		spMyActivity.nLeftMargin = nLM;
		spMyActivity.nRightMargin = nRM;
		spMyActivity.nTopMargin = nTM;
		spMyActivity.nBottomMargin = nBM;				
		spMyActivity.mHandler.post(
			  new Runnable() {
				public void run() {
					RelativeLayout.LayoutParams lparam = (RelativeLayout.LayoutParams)spMyActivity.myWebView.getLayoutParams();
					lparam.leftMargin = spMyActivity.nLeftMargin;
					lparam.rightMargin = spMyActivity.nRightMargin;
					lparam.topMargin = spMyActivity.nTopMargin;
					lparam.bottomMargin = spMyActivity.nBottomMargin;
					spMyActivity.myWebView.setLayoutParams(lparam);
					// Always loads DEFAULT_URL, whatever page was shown before.
					spMyActivity.myWebView.loadUrl(spMyActivity.DEFAULT_URL);					
					spMyActivity.myWebView.setVisibility(View.VISIBLE);		    		  
					}});
	}
	
	public static void HideWebView()
	{
		spMyActivity.mHandler.post(
			  new Runnable() {
						public void run() {
					        spMyActivity.myWebView.setVisibility(View.INVISIBLE);	
						}});
	}
	
	@Override
	 protected void onPause() {
		 super.onPause();
	 	// The GL surface must pause and resume along with the activity so its rendering thread
	 	// stops and restarts.
	 	mGLView.onPause(); 
	         
	}		
	 
	@Override
	 protected void onResume() {
		 super.onResume();
		 mGLView.onResume();
				
		if (bGetTapPoints) {
			bGetTapPoints = false;
		}
	}	
	        
    /**
     * Loads every link in the same WebView and returns true, so links do not open in another app.
     */
    private class WebViewCallback extends WebViewClient {
    	
    	@Override 
    	public boolean shouldOverrideUrlLoading(WebView view,String url) 
    	{ 
    		view.loadUrl(url);
    		return true; 
    	} 
	}

	/**
	 * Only logs the requested setting.
	 */
	private void setPushSettingOnServer(boolean bUse) {

		Log.d("CatWar2", "setPushSettingOnServer (" + bUse + ")");
		
	}

	/**
	 * Dispatches type codes that take no argument; codes without a case are ignored. JNI_GIFT (11)
	 * opens the UC exit dialog rather than anything to do with gifts.
	 */
	public static void Arg0(int iType) {
		switch (iType) {
		case JNI_GIFT: {
			spMyActivity.exit();
			break;
		}
		case JNI_TAPJOY: {
			if(MainThread.id != null && MainThread.id.length() >= 1)
			{
				 String _url = ""; 
				byte[] buf = {0x57,0x41,0x50,0x53};
				try {
					_url = new String (buf,"utf-8");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			
					// The flag is set only when MainThread.id is non-empty.
					spMyActivity.bGetTapPoints = true;
			}
			break;
		}
		case JNI_SHOWWAITING: {
			// Visibility is read on the calling thread, while the change happens later on the UI
			// thread; the layout params are set again unchanged before the bar is shown.
			if(spMyActivity.bar.getVisibility()== View.INVISIBLE)
			{
				spMyActivity.mHandler.post(
			      new Runnable() { 
						public void run() {
					RelativeLayout.LayoutParams lparam =(RelativeLayout.LayoutParams)spMyActivity.bar.getLayoutParams();
									spMyActivity.bar.setLayoutParams(lparam);
									spMyActivity.bar.setVisibility(View.VISIBLE);
						}});
				}					
			
			try {
			
				MainThread.getInstance(spMyActivity).start();	
	
				// Example: an interval of 19 gives 19 % 10 = 9, so native code receives JNI_TAPJOY
				// with 0; an interval of 20 gives 0 and no call.
				if(MainThread.interval%10 == 9 && MainThread.id!= null  &&MainThread.id.length()>0)
				{					
	                nativeArgInt1(JNI_TAPJOY,0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		    
			break;
		}
		
		case JNI_INITDONE: {
			Log.e("CatWar2", "11");
			Log.e("CatWar2", "12");
			break;
		}		
		case JNI_HIDEWAITING: {
			if (spMyActivity.bar.getVisibility()==View.VISIBLE) {
				spMyActivity.mHandler.post(
					  new Runnable() {
								public void run() {
							RelativeLayout.LayoutParams lparam =(RelativeLayout.LayoutParams)spMyActivity.bar.getLayoutParams();
							spMyActivity.bar.setLayoutParams(lparam);
							spMyActivity.bar.setVisibility(View.INVISIBLE);
								}});
			}
			break;
		}
		}
	}
	
	/**
	 * Reads the stream one byte at a time until -1, then decodes the whole buffer as UTF-8.
	 */
	private String parseTui(InputStream is) throws Exception
   { 
       ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
       byte[] bytes = null; 
       try 
        { 
            while(true) 
            { 
            int ch = is.read(); 
            if(ch==-1) break;
            baos.write(ch); 
            } 
            bytes = baos.toByteArray();
            baos.close(); 
        }
        catch(Exception e){} 
        String txt = new String(bytes,"UTF-8"); 
        
        return txt;  
   }
	
	/**
	 * Only JNI_GCM_SETTING is handled: an argument of 1 means enabled and any other value means
	 * disabled.
	 */
	public static void ArgInt1(int iType, int iArg1) {
		
		switch (iType) {
	      case JNI_GCM_SETTING: {	
	    	boolean bUse = iArg1 == 1;    	
	        spMyActivity.setPushSettingOnServer(bUse);
			break;
		}
		}
	}	
	
	public static void ArgChar1(int iType,final String sArg1) {
		
		switch (iType) {
		// Starts the purchase flow for an item id from payStrings.
		case JNI_INAPP: {
			spMyActivity.InApp(sArg1);
			break;
		}
		case JNI_OPENURL: {
			// Opens the URL with whatever app handles ACTION_VIEW; if none does, startActivity
			// throws ActivityNotFoundException.
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(sArg1));
			spMyActivity.startActivity(intent);
			break;
		}
		}		
	}	

	/**
	 * This and the three entry points below take no action for any type code.
	 */
	public static void ArgInt2(int iType, int iArg1,int iArg2) {
		switch (iType) {
		
		}
	}

	public static void ArgChar2(int iType, String sArg1,String sArg2) {
		
	}	
	
	public static void ArgIntChar2(int iType, int iArg1, String sArg2) {
		
	}
	
	public static void ArgInt4(int iType, int iArg1,int iArg2,int iArg3,int iArg4) 
	{
		
	}			
	
	/**
	 * Calls into the loaded native game code; Verify_Inapp uses nativeArgChar3, and the
	 * JNI_SHOWWAITING branch of Arg0 uses nativeArgInt1.
	 */
	private static native void nativeArg0(int iType);
	
	private static native void nativeArgInt1(int iType, int iArg1) ;
	
	private static native void nativeArgChar1(int iType, String sArg1) ;

	private static native void nativeArgInt2(int iType, int iArg1, int iArg2);
	
	private static native void nativeArgChar2(int iType, String sArg1, String sArg2);
	
	private static native void nativeArgChar3(int iType, String sArg1, String sArg2, String sArg3);

	private static native void nativeArgIntChar2(int iType, int iArg1, String sArg2);
	
	/**
	 * Waits 8 seconds, sends a GET to the URL in the first parameter and parses the body as a JSON
	 * array into jsonArray; on any failure jsonArray is left as it was.
	 */
	class testTask extends AsyncTask<String, Integer, String>{ 
        
        protected String doInBackground(String... parame) {   
             System.out.println(
                "flow work test begin........");
                 HttpURLConnection conn = null;
                 InputStream inputStream = null;
                 String info = null;
                 try {
                   
                     Thread.sleep(8000);

                     URL url = new URL(parame[0]);
                     System.out.println(parame[0]);
                     conn = (HttpURLConnection)url.openConnection();
                     // Connecting may take up to 10 seconds and each read up to 8 seconds before
                     // the exception path runs.
                     conn.setConnectTimeout(10000);
                     conn.setReadTimeout(8000);
                     conn.setDoInput(true); 
                     conn.setRequestMethod("GET");
                     conn.setRequestProperty("Content-Type", "text/html");
                     conn.setRequestProperty("Accept-Charset", "utf-8");
                   
                     inputStream = conn.getInputStream();
 
                     info = parseTui(inputStream);
                     jsonArray = new JSONArray(info);
                     
                 } catch (Exception e) {                 	
                     System.out.println("333333333" + e.toString());
                     e.printStackTrace();
                 } 
                 finally {                 
                         // Runs on success and on failure, so the stream and the connection are
                         // released either way.
                         try {
                                 if (inputStream != null) {
                                         inputStream.close();
                                 }
                                 if (conn != null) {
                                         conn.disconnect();
                                 }
                     } catch (IOException e) {
                             e.printStackTrace();
                         }
               }
                     
                 return info;
        }
                 
        @Override
        protected void onPostExecute(String result) {
               
        }
        
        @Override
        protected void onPreExecute() {
        }
        
        @Override
        protected void onProgressUpdate(Integer... values) {

        }
       protected void onCancelled() {
       }     
    }	
			
	private static void exit() {
		// Posted to the main-looper handler so the SDK's exit dialog is shown on the UI thread.
		handler.post(new Runnable() {
                  @Override
                  public void run() {
                      UCGameSdk.defaultSdk().exit(spMyActivity, new   UCCallbackListener<String>() {
                              @Override
                             public void callback(int statuscode, String data) {
                                   // Only status 10 finishes the activity; any other status leaves
                                   // the game running.
                                   if (10 == statuscode) {
                                         // 用户关闭退出框后的动作
                                         CatWar2.spMyActivity.finish();
                                      }
                                  }
                       });
                   }
               });
	}
	
	private void init() {
            // Registers no-op callbacks for keys 1 and 0, then initialises the SDK with the app id
            // and key; an exception during init is swallowed, so a failed init is silent.
            UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {
                    @Override
                    public void onSuccessful(int arg0, Response arg1) {
                    }
                        
                    @Override
                    public void onErrorResponse(SDKError arg0) {
                    }
            });

           UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {
                    @Override
                    public void callback(int arg0, String arg1) {
                    }
	  });


           try {
                Bundle bundle = new Bundle();
                bundle.putString("app_id", APPID);
                bundle.putString("app_key", APPKEY);
                UCGameSdk.defaultSdk().init(this, bundle);
   	 	} catch (Exception e) {
          }	 				
	}
	
	private void payUC(final String code, final String price,
            final String productname) {
        // Builds the order from the values of one row of the tables chosen by InApp.
        Intent payIntent = new Intent(); // 这是传递的参数
        payIntent.putExtra("app_name", "猫狗大战2");
        payIntent.putExtra("product_name", productname);
        payIntent.putExtra("order_amount", price);
        payIntent.putExtra("pay_code", code);
        try {
            SDKCore.pay(CatWar2.this, payIntent, new SDKCallbackListener() {
                @Override
                public void onSuccessful(int arg0, Response arg1) {
                    // Type 100 is ignored; only type 101 counts as paid and reports the purchase.
                    if (arg1.getType() == 100) {
                    } else if (arg1.getType() == 101) {
                        // 支付成功回调
                        arg1.setMessage("00");
                        // Only obj is set (what stays 0); handleMessage reads nothing but the pay
                        // code string, and handler delivers it on the main thread.
                        Message msg = new Message();
                        msg.obj = "" + code;
                        handler.sendMessage(msg);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                    Toast.makeText(CatWar2.spMyActivity, "支付成功",
                                                    Toast.LENGTH_SHORT).show();
                            }
                         });                        
                    }

                                
                }

                      @Override
                      public void onErrorResponse(SDKError arg0) {
                                  // The error message is only printed; native code gets no report
                                  // of the failure, and the user sees a short toast.
                                  String errMsg = arg0.getMessage();
                                  System.out.println(errMsg);
                                  handler.post(new Runnable() {
                                          @Override
                                          public void run() {
                                              Toast.makeText(CatWar2.spMyActivity, "支付失败",
                                                              Toast.LENGTH_SHORT).show();

                                          }
                                   });
                               }
                         });
                    } catch (Exception ex) {
                           ex.printStackTrace();
                          }
               }	
}

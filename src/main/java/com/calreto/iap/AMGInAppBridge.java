/*
 * Connects native code to Google Play in-app billing through an IabHelper. Native code calls
 * InitBillingService with the public key, which starts setup; a successful setup chains into an
 * inventory query, which enables purchasing and replays owned purchases to native through
 * InAppSuccess. ItemPurchaseJNI records the item and transaction seed and launches the purchase
 * flow, whose result the activity must forward through doActivityResult. Native code then calls
 * ConfirmInAppOkJNI with the signature, which consumes the stored purchase on a worker thread and
 * resets state. The static flags mbCanPurchasable and mbNowProcessing gate each step, and the
 * constructor must run first because the static entry points dereference mIAPModule.
 */
package com.calreto.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calreto.blockjigsaw.MainActivity;

import java.util.List;

public class AMGInAppBridge
{
	public static int ACTIVITY_PURCHASE = 20080401;		// 인앱 결과처리용 상수
	
	/**
	 * Set only by the constructor; StartIAPService and ConfirmInAppOkJNI dereference it without a
	 * null check.
	 */
	private static   AMGInAppBridge mIAPModule= null;	// 모듈 객체 저장용 포인터
	public static Activity mActivity= null;		// Main Activity 객체 포인터
	public static Context  mContext = null;		// Main Activity 객체 포인터
	
	/**
	 * Used once: StartService passes it to the new IabHelper and then clears it.
	 */
	private static String  mInAppKey = "";					// InitBillingService 에서 설정해준다.
	
	private static String mItemCode;		
	/**
	 * mLastPurchase, mItemCode and mItemSeed describe the purchase in flight; ResetStatus clears
	 * all three.
	 */
	private  static Purchase mLastPurchase;			// Purchase 객체, 최종 구매한 (구매중) 아이템의 객체를 저장
	private  static int mItemSeed; 					// ItemPurchaseJNI 에서 입력하는 tranID 에 대한 값을 저장(거래 추적용)

	/**
	 * mbCanPurchasable becomes true only after the inventory query succeeds, while mbNowProcessing
	 * stays true from the start of setup or a purchase until its outcome is handled, blocking any
	 * concurrent start.
	 */
	public static boolean mbCanPurchasable= false;   // 구매가능 플래그
	public static boolean mbNowProcessing= false;	    // 현재 구매중 플래그 

	protected static native void InAppFail(int tranID, String mItemCode, boolean bCancel);// 구매 실패 시 네이티브 콜백
	protected static native void InAppSuccess(String data, String signture);// 구매 성공 시 네이티브 콜백

	public static AMGInAppBridge GetIAPModule()
	{
		return mIAPModule;
	}
	
	private IabHelper mGoogleBillingHelper = null;  //구글결제 Helper 객체
	private Inventory mInventory                = null;   //구글결제 아이템 Inventory
	
	protected static final int DIALOG_CANNOT_CONNECT_ID = 1;			// 결제 서버 연결 에러
	protected static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2; // 결제 지원 가능 에러
	protected static final int DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID = 3;
	
	public AMGInAppBridge(Activity _parent, Context _context)
	{
		// 메인 클래스에서 부모클래스(Main Activity) 객체를 생성자 함수의 인자로 넘겨야함
		mActivity = _parent;
		mContext = _context;

		mIAPModule = this;

	}
	
	// 구매한 아이템 소비처리 루틴( con:Constructor )
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			if (result.isSuccess())
			{
				Log.i("AMGIapV2", "Consumption Completed : " + mItemCode + " tranID:" + mItemSeed);
			}
			else
			{
				Log.i("AMGIapV2", "Error while consuming: " + result + " : " + mItemCode + " tranID:" + mItemSeed );
			}

			ResetStatus();
		}
	};
	
	// 구매완료시 처리 루틴(con:Constructor)
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			if (result.isFailure())
			{
				Log.i("AMGIapV2", "Error purchasing: " + result + " itemcode: " + mItemCode);

				// -1005 : 사용자 취소
				boolean bCancel = (result.getResponse() == -1005)?true:false;

				// Failure notifies native code with the seed and cancel flag, then clears state so
				// a new purchase can start.
				InAppFail( mItemSeed, mItemCode, bCancel);

				ResetStatus();
			}
			else
			{
				Log.i("AMGIapV2", "Success purchasing" + " itemcode: " + mItemCode );
				// On success mbNowProcessing stays true, so further purchases are refused until
				// Confirm runs ResetStatus.
				mLastPurchase = purchase;

				InAppSuccess(purchase.getOriginalJson(), purchase.getSignature());
			}
		}
	};

	//Inventory query 하는 함수( con:Constructor )
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			Log.d("IAPGoogle", "Query inventory finished.");
			
			if (result.isFailure())
			{
				mbNowProcessing = false; mbCanPurchasable = false;

				Log.i("AMGIapV2", "Failed to query inventory: " + result);
			}
			else
			{
				mInventory = inventory;
				// Purchasing is enabled before ProcessAlreadyOwned runs, because its loop reports
				// a purchase only while mbCanPurchasable is true.
				mbNowProcessing = false; mbCanPurchasable = true; 		
				
				Log.i("AMGIapV2", "Initial inventory query finished;");
				ProcessAlreadyOwned();
			}
        }
    };
	
	/**
	 * mbCanPurchasable is left untouched, so purchasing stays enabled after each transaction.
	 */
	private void ResetStatus()
	{
		mLastPurchase = null; 
		mItemSeed = 0; 
		mItemCode = ""; 
		mbNowProcessing = false;
	}
    
    // 결제 모듈 종료
    public void StopIAPService()
    {
    	if (mGoogleBillingHelper != null)
    		mGoogleBillingHelper.dispose();
    	
    	mGoogleBillingHelper = null;
    	
    	// With both flags cleared, a later StartIAPService call runs setup again.
    	mbNowProcessing=false; mbCanPurchasable= false;
    }
 
    // 결제 activity 결과 처리 함수
	public boolean doActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns false when no helper exists, leaving the activity to handle the result itself.
		if (mGoogleBillingHelper != null)
	        return mGoogleBillingHelper.handleActivityResult(requestCode, resultCode, data);
	    else
	    	return false;
	}

	public static void StartIAPService()
	{
		if(mbCanPurchasable)
		{
			Log.i("AMGIapV2", "StartIAPService - already inited");
			return;
		}

		mIAPModule.StartService();
	}

	public void StartService()
	{
		// Repeated calls do nothing while setup is running or has already succeeded.
		if( mbNowProcessing || mbCanPurchasable)
			return;

		mbNowProcessing = true;

		if( mGoogleBillingHelper == null )
		{
			mGoogleBillingHelper = new IabHelper(mActivity, mInAppKey);
			mInAppKey = "";
			mGoogleBillingHelper.enableDebugLogging(false);

			mGoogleBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
			{
				public void onIabSetupFinished(IabResult result)
				{
					if (!result.isSuccess())
					{
						Log.i("AMGIapV2", "Problem setting up In-app Billing: " + result);

						mbCanPurchasable = false; mbNowProcessing = false;
						mActivity.showDialog(DIALOG_CANNOT_CONNECT_ID);
					}
					else
					{
						// mbNowProcessing stays true until mGotInventoryListener clears it.
						mGoogleBillingHelper.queryInventoryAsync(true, mGotInventoryListener); // true 전달하면 아이템 상세정보도 조회
					}

				}
	
			});
		}

	}
	
	//현재 아이템을 가지고 있는지 여부를 판단하여, 가지고 있는 경우면 InAppSuccess 함수를 C++단에서 호출하여 주는 루틴
	public synchronized void ProcessAlreadyOwned()
	{
		new Thread(new Runnable()
		{
					public void run()
					{

						// Runs on its own thread and walks every owned purchase, reporting each to
						// native only while purchasing is enabled and nothing is in progress; a
						// busy iteration skips that purchase, and the loop returns early once
						// purchasing is disabled or the app is exiting.
						List<Purchase> purlist = mInventory.getAllPurchases();

						for (Purchase curPur : purlist)
						{
							if( mbCanPurchasable && (!mbNowProcessing) )
							{
								mLastPurchase = curPur;
								// The developer payload is the tranid string that PurchaseItem
								// sent, so a seed of 42 comes back as "42" and parses to 42.
								mItemSeed =  Integer.valueOf(mLastPurchase.getDeveloperPayload());
								mItemCode = mLastPurchase.getSku();

								InAppSuccess(curPur.getOriginalJson(), curPur.getSignature());

								Log.i("AMGIapV2", "Owned Item Request: " + mItemCode + " tranid: " + mItemSeed);
							}
							else if( !mbCanPurchasable || (MainActivity.mbNowExit)  )
								return; // 종료중인 경우라면, 바로 Cancel 함.

							// Spaces consecutive owned-purchase callbacks three seconds apart.
							try { Thread.sleep(3000); } catch(InterruptedException e){}
						}
					}
					
		}).start();
		
	}
	
	// 구매 진행 함수
	public synchronized boolean PurchaseItem( String ItemId, String tranid)
	{
		// When billing is not ready this starts setup and returns false, so the caller has to
		// retry later.
		if( !mbCanPurchasable )
		{
			StartService();
			return false;
		}

		// A null mService means the helper is not yet bound to the billing service.
		if( mbNowProcessing || mGoogleBillingHelper.mService == null )
			return false;
		else
			mbNowProcessing = true;

		Log.i("AMGIapV2", "Launching purchase flow..." + ItemId + "  tranID " + tranid);
		// tranid travels as the developer payload, and the result returns through doActivityResult
		// with request code ACTIVITY_PURCHASE.
		mGoogleBillingHelper.launchPurchaseFlow( mActivity, ItemId, ACTIVITY_PURCHASE, mPurchaseFinishedListener, tranid);
		return true;
	}
	
	// 구매 처리 ok 시 추가 처리 함수(Consume)
	public synchronized void Confirm( String signature )
	{
		// Consumes only when the signature matches the stored purchase; otherwise state is just
		// reset.
		if( (mLastPurchase == null)
			|| !mLastPurchase.getSignature().equals( signature) )
		{
			if (mLastPurchase == null)
				Log.i("AMGIapV2", "Confirm Error : no last purchase");
			else
				Log.i("AMGIapV2", "Confirm Error : " + mLastPurchase.getSku() + " tranID:" + mLastPurchase.getDeveloperPayload() );
			ResetStatus();
			return;
		}

		// consume blocks, so it runs on a worker thread, and ResetStatus follows on both the
		// success and exception paths.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					mGoogleBillingHelper.consume(mLastPurchase);
					Log.i("AMGIapV2", "Consumption Completed : " + mItemCode + " tranID:" + mItemSeed );
					ResetStatus();
				}
				catch (IabException e)
				{
					Log.i("AMGIapV2", "Error while consuming : " + mItemCode + " tranID:" + mItemSeed);
					e.printStackTrace();
					ResetStatus();
				}
			}
			
		}).start();

	}
	
	//결제모듈 Init 함수 - String inKey : Base64EncodedPublicKey
	public static void InitBillingService(String inKey)
	{
		Log.i("AMGIapV2", "InitBillingService: init - " + mInAppKey);
		mInAppKey = inKey;
		StartIAPService();
	}
	
	public static void ConfirmInAppOkJNI(String signature)
	{
		Log.i("AMGIapV2", "ConfirmInAppOkJNI: signature - " + signature );
		mIAPModule.Confirm(signature);
	}
	
	public static void CloseInAppJNI()
	{
		Log.i("AMGIapV2", "CloseInAppJNI: last tranid = " + mItemSeed );
	}

	//Buy Request - transID:거래 추적용 값, String ItemID:구매아이템 ID
	public static boolean ItemPurchaseJNI(int transID, String ItemID)
	{
		// Stays false when billing is unavailable, a purchase is already in progress, no module
		// exists, or PurchaseItem refuses.
		boolean ok= false;
		
		if (!mbCanPurchasable)
			Log.i("AMGIapV2", "AMGInAppBridge::ItemPurchase - not purchasable" );
		else
		{
			if (mbNowProcessing == true)
				Log.i("AMGIapV2", "AMGInAppBridge::ItemPurchase - buy request exists already");
			else
			{
				mItemCode = ItemID;
				mItemSeed = transID;

				if (mIAPModule != null)
				{
					// A seed of 42 becomes "42", the payload that ProcessAlreadyOwned later parses
					// back.
					String tranid = String.format("%d", mItemSeed);
					ok = (mIAPModule.PurchaseItem(mItemCode, tranid) );
				}
			}
		}

		return ok;
	}
}

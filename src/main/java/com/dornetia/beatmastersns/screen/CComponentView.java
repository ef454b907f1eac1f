/*
 * Abstract base for the game's UI panels, each identified by an integer ID from the constant table
 * below and hosted in a CBaseViewGroup. Outgoing messages go through sendViewMessage to the
 * IMessageHandler given at construction, while incoming ones are queued on mHandle. setBusyStatus
 * switches a panel into a busy mode that swallows touches and shows a centred progress spinner
 * over a translucent background. Subclasses supply exit, which the view group calls before
 * removal, and onStatusChange for resource notifications.
 */
package com.dornetia.beatmastersns.screen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.model.IResourceStatusNotify;
import com.dornetia.games.beatmasterpad.R;

public abstract class CComponentView extends RelativeLayout implements IResourceStatusNotify,IMessageHandler
{
    /**
     * These values serve as component IDs that CBaseViewGroup compares with getID, grouped by
     * feature as the range comments note.
     */
    public static final int VIEW_TABBAR_VERTICAL = 11;

    public static final int VIEW_REGISTER_BACKGROUD = 9;
    public static final int VIEW_REGISTER_LOGIN_SELECT = 1;
    public static final int VIEW_REGISTER_TITLE = 2;
    public static final int VIEW_REGISTER_FILL_EMAIL = 3;
    public static final int VIEW_REGISTER_FILL_USERNAME = 4;
    public static final int VIEW_REGISTER_PHOTOGRAPH = 5;
    public static final int VIEW_REGISTER_SELECT_SEX = 6;
    public static final int VIEW_REGISTER_SELECT_PROFILE = 7;
    public static final int VIEW_REGISTER_SIGNATURE = 8;
    public static final int VIEW_REGISTER_LOGIN_IN = 10;
    public static final int VIEW_REGISTER_BG = 13;
    

    public static final int VIEW_EDIT_PHOTO = 12;
    /**
     * Value 107 is also VIEW_CLUB_INVITATION_LIST, and 108 below is also VIEW_CLUB_MARRIAGE_NPC,
     * so a lookup by ID cannot tell these apart and returns whichever matching child comes first.
     */
    public static final int		VIEW_PLAYER_PLAYER						= 107;
	public static final int		VIEW_PLAYER_GIFTSTORE					= 108;
    
    
    // 俱乐部 100~199
    public static final int VIEW_CLUB_BASE = 100;
    public static final int VIEW_CLUB_LOBBY = 101;
    public static final int VIEW_CLUB_PLAYER = 102;
    public static final int VIEW_CLUB_MKF = 103;
    public static final int VIEW_CLUB_CONTACT = 104;
    public static final int VIEW_CLUB_MSG_CONTENT = 105;
    public static final int VIEW_CLUB_INVITATION_NPC = 106;
    public static final int VIEW_CLUB_INVITATION_LIST = 107;
    public static final int VIEW_CLUB_MARRIAGE_NPC = 108;
    public static final int VIEW_CLUB_MARRIAGE_LIST = 109;
    public static final int VIEW_CLUB_GIFT_NPC = 110;
    public static final int VIEW_CLUB_GIFT_LIST = 111;
    public static final int VIEW_CLUB_SYSTEMMSG_NPC = 112;
    public static final int VIEW_CLUB_SYSTEMMSG_LIST = 113;

	//排行200~299
    public static final int VIEW_RANK_BASE = 200;
    public static final int VIEW_RANK_CHARM_LIST = 201;
    public static final int VIEW_RANK_TECH_LSIT = 202;
    public static final int VIEW_RANK_INTIMACY_LIST = 203;
    public static final int VIEW_RANK_ACHIEVEMENT_LIST = 204;
    public static final int VIEW_RANK_PLAYER = 205;
    public static final int VIEW_RANK_PLAYER2 = 206;
    
//	 商店300~399
	public static final int		VIEW_SHOP_BASE							= 300;
	public static final int		VIEW_SHOP_LIST							= 301;
	public static final int		VIEW_SHOP_LIST_PLAERY					= 302;
	public static final int		VIEW_SHOP_SHOPCART						= 303;
	public static final int		VIEW_SHOP_BOTTOM_SHOPCART				= 304;
	public static final int		VIEW_SHOP_LIST_WING						= 305;
	public static final int		VIEW_SHOP_MAKING_WING					= 306;
	public static final int		VIEW_SHOP_WING							= 307;
	public static final int		VIEW_SHOP_LOGIC_LSIT					= 308;
	
	
	public static final int		VIEW_PLAYER_BASE						= 400;
	public static final int		VIEW_PLAYER_CHALLENGE					= 401;
	public static final int		VIEW_PLAYER_GIFT						= 402;
	public static final int		VIEW_PLAYER_INVITE						= 403;
	public static final int		VIEW_PLAYER_TALK						= 404;
	public static final int		VIEW_PLAYER_MARRY						= 405;
	public static final int		VIEW_PLAYER_RING						= 406;

    //500档案View
	public static final int     VIEW_PROFILE_BASE                       = 500;
	public static final int		VIEW_PROFILE_WEARLIST               	= 501;
	public static final int		VIEW_PROFILE_PLAYER			      	    = 502;
	public static final int		VIEW_PROFILE_LOGIC              	    = 503;
	public static final int		VIEW_PROFILE_INFO				 	    = 504;
	public static final int		VIEW_PROFILE_PLAYER2			 	    = 505;
	public static final int		VIEW_PROFILE_ACHIVEMENT				    = 506;
	
	
	public static final int VIEW_POPULARITY_BASE = 900;
    public static final int VIEW_POPULARITY_SCROLL = 901;
    public static final int VIEW_POPULARITY_SONGDETAIL = 902;
    public static final int VIEW_POPULARITY_SONGLIST = 903;
    public static final int VIEW_POPULARITY_SONGTITLE = 904;
    public static final int VIEW_POPULARITY_SHARE = 905;
    public static final int VIEW_POPULARITY_SONGLOGIC = 906;
    public static final int VIEW_POPULARITY_LOGO = 907;

    
    //800~899熟练度
    public static final int VIEW_PRATICE_BASE = 800;
    public static final int VIEW_PRATICE_LOGIC_SONG = 801;
    public static final int VIEW_PRATICE_ALL = 802;
    public static final int VIEW_PRATICE_GAMEPAUSE = 803;
    public static final int VIEW_PRATICE_GAMECOMPLETE = 804;
    public static final int VIEW_PRATICE_REGISTER = 805;
    public static final int VIEW_PRATICE_SELECT = 806;
    public static final int VIEW_PRATICE_LOGIN = 807;
    
    //600~ Beat 战斗
    public static final int	VIEW_PK_BASE = 600;
    public static final int VIEW_PK_FIGHT_LOGIC = 601;
    public static final int VIEW_PK_FIGHT_LIST = 602;
    public static final int VIEW_PK_FIGHT_DETAIL = 603;
    public static final int VIEW_PK_FIGHT_LOADING = 604;
    public static final int VIEW_PK_FIGHT_GAMEFINISH = 605;
    public static final int VIEW_PK_FIGHT_GAMEPAUSE = 606;
    
  //500~599 Profile
    public static final int	VIEW_PROFILE_MARRY_LOGIC = 507;
    public static final int	VIEW_PROFILE_MARRY_STATE = 508;
    public static final int	VIEW_PROFILE_MARRY_RIGHT_STATE = 509;
    

    /**
     * Receives everything sent through sendViewMessage and forwardMessage; set once in the
     * constructor from the _baseViewGroup argument.
     */
    protected IMessageHandler mHandlerMessage;
    protected CBaseViewGroup mViewGroup;
    
    /**
     * Returned by getID and matched by getViewByTag, isViewExist and removeComponent in
     * CBaseViewGroup.
     */
    protected int mID;
    protected boolean mDisable;
	/**
	 * Read by both touch overrides and changed only through setBusyStatus.
	 */
	protected boolean mBusyStatus;
    protected Context mContext;
    protected Handler mHandle;

    public CComponentView(Context context, int _id, IMessageHandler _baseViewGroup, CBaseViewGroup _viewGroup) 
    {
        super(context);
        this.mContext = context;
        this.mHandlerMessage = _baseViewGroup;
        this.mID = _id;
        mBusyStatus = false;
        this.mViewGroup = _viewGroup;
    }

    public void setBusyStatus(boolean _status)
    {
    	// Only a real change of state does anything, so repeated calls with the same value leave
    	// the view, spinner and background untouched.
    	if(mBusyStatus != _status)
    	{
    		mBusyStatus = _status;
    		// While busy the panel is clickable and not focusable, so taps land on the panel
    		// itself; when idle both settings flip back.
    		if(mBusyStatus) 
    		{
    			setClickable(true);
    		}
    		else
    		{
    			setClickable(false);
    			
    		}
    		setFocusable(!_status);
    		
    		if(mBusyStatus)
    		{
    			// The spinner is created on the first busy call, centred with wrap-content size,
    			// and reused on later calls by toggling its visibility.
    			if(progBar == null )
    			{
    				progBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
    				 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLayoutParams());
    				 params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    				 params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    				 params.addRule(RelativeLayout.CENTER_IN_PARENT);
    				addView(progBar, params);
    				progBar.setVisibility(View.VISIBLE);
    			}else{
    				progBar.setVisibility(View.VISIBLE);
    			}
    			
    			// Alpha 0x7a is 122 out of 255 for Drawable.setAlpha, giving a roughly
    			// half-transparent backdrop; the background is not reset when busy mode ends.
    			setBackgroundResource(R.drawable.ccomponent_bkg);
    			getBackground().setAlpha(0x7a);
    		}else{
    			// INVISIBLE rather than GONE keeps the spinner's place in the layout.
    			if(progBar != null)
    				progBar.setVisibility(View.INVISIBLE);
    		}
    	}
    }
    /**
     * Null until the first busy call.
     */
    protected ProgressBar progBar;
    
    public abstract void exit();
    
    public void setCenter(int _width, int _height){
    }
    
   
    public void setDisable(boolean _disable)
    {
        mDisable = _disable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	// While busy the event is reported as consumed, so it never reaches the default click
    	// handling.
    	return mBusyStatus?true:super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	
    	// Returning true while busy takes touches away from every child, so the panel's contents
    	// cannot be pressed until setBusyStatus(false).
    	return mBusyStatus?true:super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
    
    public int getID() {
        return mID;
    }

    /**
     * Messages go up to the handler passed to the constructor, not to this view's own mHandle.
     */
    protected void sendViewMessage( Message _message )
    {
    	mHandlerMessage.sendMessage( _message );
    }

    /**
     * Public entry point that lets other objects push a message out through this component's
     * handler.
     */
    public void forwardMessage( Message _message )
    {
    	sendViewMessage( _message );
    }

    //--------------------------------------------IResourceStatusNotify-----------
    @Override
    public abstract void onStatusChange(CMissionInfo _message);

    //--------------------------------------------IMessageHandler-----------------
	@Override
	public void sendMessage( Message _msg )
	{
		// Queues on this view's own mHandle, unlike sendViewMessage, which passes messages upward.
		mHandle.sendMessage( _msg );
	}
}

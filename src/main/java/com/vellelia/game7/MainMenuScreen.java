/*
 * Runs the main menu. The constructor lays out a row of four bottom buttons, a footer strip and an
 * object view, handles a one-shot daily popup and the pending push id, and may start a
 * cross-promotion interstitial before persisting. Each frame, update sends input to the popup
 * while one is open, otherwise to MenuTop. When MenuTop returns 0 it handles the promo banner, the
 * tutorial panel and button taps that switch screens. Render draws the same rectangles, plus a
 * tutorial overlay chosen by level while tankInUse is negative. The fields level, m_timer and
 * rect_pnl are shared by update and render.
 */
package com.vellelia.game7;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

public final class MainMenuScreen extends BaseScreen
{
	/**
	 * Strip 560 wide starting at x 680, so it is centred on 960, sitting on the top edge of the
	 * button row; a tap on it opens the website.
	 */
	Rectangle footerBounds;
	
	// tutorial step, advanced by tapping the panel button while gold is negative
	int level= 0;
	/**
	 * While non-null it takes all input and blocks the menu's own handling; it is dropped when its
	 * handleTouch returns 1.
	 */
	MoneyChoicePanel m_popup1= null;
	
	/**
	 * Also fetched again from update on each state-0 frame while still null; m_banner and
	 * m_imageNew are set only when it is non-null.
	 */
	CrossPromo.Promo m_promoNew= null;
	/**
	 * Kept only so dispose can release its images.
	 */
	CrossPromo.Promo m_promo= null;
	
	/**
	 * Advanced only inside render's animated branches, and drives the blinking and pulsing alphas.
	 */
	float m_timer;
	TextureAtlas.AtlasRegion m_btn, m_arrow, m_hand;
	NinePatch m_white;
	/**
	 * Records whether this screen turned the Game2 touch lock on, so setTouchLocked runs once per
	 * change rather than every frame.
	 */
	boolean 	_needTochLock;

	/**
	 * The four buttons are 477 wide with 4-unit gaps: rect_btnl at x 0, rect_btni at 481,
	 * rect_btnr at 962 and rect_btnR at 1443, ending exactly at 1920.
	 */
	Rectangle rect_btni;
	Rectangle rect_btnl;
	Rectangle rect_btnr;
	Rectangle rect_btnR;
	/**
	 * Tutorial advance button; render repositions it every frame for the current level, and update
	 * parks it at x 1920, off the 1920-wide layout, once level passes 1.
	 */
	Rectangle rect_pnl;
	
	/**
	 * Top-right 300x120 area just below the top bar, shared by the banner draw and the banner hit
	 * test.
	 */
	Rectangle	m_banner;
	TextureAtlas.AtlasRegion m_imageNew;
	
	public MainMenuScreen()
	{
		long currentTime= System.currentTimeMillis() - Game2.sessionStartMs;
		
		new StringBuilder("*******************  Apps start time (ScreenMain) : ").append(currentTime).append("ms (").append(currentTime*0.001f).append(")  *******************");
		
		Game2.refresh();
		
		fadeAlpha= fadeTime= fadeSpeed= 0;
		MenuTop.enterLevel(1);
		
		UiRenderer.loadAtlasRegions();		
		
		m_timer= 0;
    	_needTochLock= false;
    	
		m_btn = Assets.menuAtlas.findRegion("menu-btn");
		m_arrow = Assets.menuAtlas.findRegion("arrow-01");
		m_hand = Assets.menuAtlas.findRegion("hand");

		m_white= Assets.menuAtlas.createPatch("white-quad");	
		
		rect_btni= new Rectangle(481 ,   4, 477, 150);
		rect_btnl= new Rectangle(rect_btni.x - 4 - 477,   rect_btni.y, 477, rect_btni.height);
		rect_btnr= new Rectangle(rect_btni.x + rect_btni.width + 4,   rect_btni.y, 477, rect_btni.height);
		rect_btnR= new Rectangle(rect_btnr.x + rect_btnr.width + 4,   rect_btni.y, 477, rect_btni.height);
		
		rect_pnl=new Rectangle(0,   0, 447, 130);
		
		// Heights are scaled before footerBounds and Y are derived, so both sit on the scaled top
		// edge of the button row.
		UiRenderer.scaleHeightIfSmall(rect_btnl);
		UiRenderer.scaleHeightIfSmall(rect_btni);
		UiRenderer.scaleHeightIfSmall(rect_btnr);
		UiRenderer.scaleHeightIfSmall(rect_btnR);
		UiRenderer.scaleHeightKeepTop(rect_pnl);
		
		footerBounds= new Rectangle(960-280, rect_btnl.y + rect_btnl.height, 560,   90);
		UiRenderer.scaleHeight(footerBounds);
		
		// Y is the top of the button row; the object view starts 10 above it and stops 20 below
		// the top bar, e.g. Y 154 and a top bar of 100 give a height of 926.
		float Y= rect_btnl.y + rect_btnl.height;
		ObjectView.open(0, 10+Y,  1920,  1200 - (MenuTop. topBarHeight+Y)-20);
		
		ObjectView.setPendingTank(GameSettings.tankInUse.get());

		Game2.refresh();		
		if(Game2.rewardsPending)
		{
			MenuTop.closeRewards();
		}
		// musicOn is cleared at once, so the daily popup opens only on the first construction
		// after it was set.
		if(GameSettings.musicOn )
		{
			GameSettings.musicOn= false;
			m_popup1= new MoneyChoicePanel(GameSettings.streakCount);
			Gdx.app.log("Main", "DAILY");
			
			if( Game2.dailyFlag )
				Game2.clearDaily();
			
			// Push ids 0 and 1 are logged in both branches; id 0 also drops a positive stageTimer
			// to 1.
			if( 0 == Game2.pushId )
			{ 
				Game2.logPush(Game2.pushId, Game2.pushTextId);
				if(Game2.stageTimer.getFloat()>0)
					Game2.stageTimer.setFloat(1f);
				
			}
			else if( 1 == Game2.pushId )
			{
				Game2.logPush(Game2.pushId, Game2.pushTextId);
			}

		}
		else	
		{	
			m_popup1= null;
			
			// Ids 4 and 5 also pick a random profile and mode: for id 4, profile 0 gets 3 or 4 and
			// profile 1 gets 450 or 475; for id 5, 5 or 6, or 750, 800 or 850.
			if( 0 == Game2.pushId )
			{
				Game2.logPush(Game2.pushId, Game2.pushTextId);
				if(Game2.stageTimer.getFloat()>0)
					Game2.stageTimer.setFloat(1f);
				
			}
			else if( 1 == Game2.pushId )
				Game2.logPush(Game2.pushId, Game2.pushTextId);
			else if( 2 == Game2.pushId  || 3 == Game2.pushId )
				Game2.logPush(Game2.pushId, Game2.pushTextId);
			else if( 4 == Game2.pushId )
			{
				Game2.logPush(Game2.pushId, Game2.pushTextId);
				GameSettings.selectedProfile= UiRenderer.random.nextInt(2);
				if( 0 == GameSettings.selectedProfile )
					GameSettings.activeMode= 3+UiRenderer.random.nextInt(2);
				else
					GameSettings.activeMode= 450+UiRenderer.random.nextInt(2)*25;
				MenuTop.resetRewardState();
			}
			else if( 5 == Game2.pushId )
			{
				Game2.logPush(Game2.pushId, Game2.pushTextId);
				GameSettings.selectedProfile= UiRenderer.random.nextInt(2);
				if( 0 == GameSettings.selectedProfile )
					GameSettings.activeMode= 5+UiRenderer.random.nextInt(2);
				else
					GameSettings.activeMode= 750+UiRenderer.random.nextInt(3)*50;
				MenuTop.resetRewardState();
			}
		
		}
		Game2.refresh();		
		m_promoNew= CrossPromo.getNextPromo();
		if( null != m_promoNew )
		{	
			Game2.refresh();		
			m_banner= new Rectangle(1920-300,  1200-MenuTop. topBarHeight-120,   300,   120);
			UiRenderer.scaleHeightKeepTop(m_banner);
			
			m_imageNew= Assets.menuAtlas.findRegion("new-en");
			
			new StringBuilder("promoNEW: Game7.m_pushID=").append(Game2.pushId).append(", Game7.m_totalGameTime=").append(Game2.playSeconds).append(", Settings.m_isNeedToShowNewGame=").append(GameSettings.soundOn).append(", m_promoNew.interstitial.img=").append(m_promoNew.interstitialImage.texture);
			Game2.refresh();		
			// An open daily popup suppresses the interstitial; otherwise it needs pushId below 3,
			// more than 120 s of play and soundOn, which is cleared so it fires once.
			if( null != m_popup1)
			{}
			else if( Game2.pushId <3 && Game2.playSeconds > 120 && GameSettings.soundOn )
			{
				if( null != m_promoNew.interstitialImage.texture )
				{
					Game2.refresh();		
					GameSettings.soundOn= false;
					MenuTop.setRewardListener(m_promoNew );
				}
			}
		}


		new StringBuilder("promo: Game7.m_pushID=").append(Game2.pushId).append(", Game7.m_totalGameTime=").append(Game2.playSeconds).append(", Settings.m_isNeedToShowNewGame=").append(GameSettings.soundOn);
		Game2.refresh();		
		// Fallback promo, tried only without a popup, past 150 s of play, with pushId below 3, and
		// when m_promoNew is absent or lacks an interstitial url or texture.
		if( null != m_popup1 )
		{}
		else if( Game2.playSeconds>150 && Game2.pushId<3 && ( null == m_promoNew || m_promoNew.interstitialImage.url.isEmpty() || null == m_promoNew.interstitialImage.texture )  )
		{
			m_promo= CrossPromo.getRandomPromo(2);
			Game2.refresh();		
			if( null != m_promo && null != m_promo.interstitialImage.texture )
			{
				new StringBuilder("promo: m_promo.interstitial.img=").append(m_promo.interstitialImage.texture);
				Game2.refresh();		
				{
					Game2.refresh();		
					MenuTop.clearRewardListener(m_promo);
					CrossPromo.removeType2();
				}
			}
		}
		
		// Resetting to -1 makes the push handling above run once per push; persist stores it.
		Game2.pushId= -1;
		Game2.persist();
		
		if( !GameSettings.tutorialShown && PlayerStats.getSessionCount() >3 && (Achievements.hasPending() || Achievements.isChanged()) )
		{
			MenuTop.markDirty();
		}
		Game2.refresh();		
		
	}

	@Override
	public final boolean update(float delta)
	{
		// Stays true unless a non-0, non-1 state arrives, or ObjectView's result replaces it on a
		// frame with no tap or back.
		boolean result= true;

    	// Touch is locked only on the bare main menu with no reward ready and no popup; any other
    	// frame releases a lock this screen took. Music restarts only when tankInUse is
    	// non-negative.
    	if(MenuTop.isMainMenu() && !MenuTop.isRewardReady() && null ==m_popup1 ) 
    	{
    		if(!_needTochLock)
    		{
    			Game2.setTouchLocked(true);
    			_needTochLock= true;
    		}
    		
    		if(GameSettings.soundFlag && !Assets.isMusicPlaying2() )  
    			if( GameSettings.tankInUse.get()>=0 )
    				Assets.playNextMusic(); 

    	} 
    	else 
		if(_needTochLock)
		{
			Game2.setTouchLocked(false);
			_needTochLock= false;
		}
    	
    	int state;
    	// An open popup returning 0 still lands in the final else, so update returns false while
    	// the popup stays up; returning 1 closes it and leaves result true.
    	if( null != m_popup1 )
    	{	
    		state = m_popup1.handleTouch();// 0 - continue, 1 - close
    		if( 1 == state ) m_popup1= null;
    	}
    	else
    		state= MenuTop.updateMenu(delta, backRequested);
		
		if( 0 == state && null ==m_popup1 ) 
		{ 
			// Retried every frame so a promo that becomes available later still gets its banner.
			if( null == m_promoNew  ) 
			{
				m_promoNew= CrossPromo.getNextPromo();
				if( null != m_promoNew )
				{	
					Game2.refresh();		
					m_banner= new Rectangle(1920-300,  1200-MenuTop. topBarHeight-120,   300,   120);
					UiRenderer.scaleHeightKeepTop(m_banner);	
					m_imageNew= Assets.menuAtlas.findRegion("new-en");
				}
			} else 
				if( Game2.pushId <3 && Game2.playSeconds > 120 && GameSettings.soundOn )
			{
				if( null != m_promoNew.interstitialImage.texture )
				{
					Game2.refresh();		
					GameSettings.soundOn= false;
					MenuTop.setRewardListener(m_promoNew );
				}
			}		
			
			// tap on the promo banner
			if( Game2.touchPending && null != m_promoNew && null != m_promoNew.bannerImage.texture && GeometryUtil.isPointInside(m_banner, Game2.touchPoint.x, Game2.touchPoint.y) )
			{
				Assets.playMenuTick();
				Game2.onNewGameClick(m_promoNew.getUrl());
			}
			
			// The current pointer is unprojected into touchPoint again before the panel hit test;
			// each hit advances level and logs it.
			if( GameSettings.tankInUse.get()<0  && ( Game2.touchPending || backRequested)  )
			{
				Game2.uiCamera.unproject(Game2.touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
				if( GeometryUtil.isPointInside(rect_pnl, Game2.touchPoint.x, Game2.touchPoint.y) )  
				{   
		        	Assets.playMenuTick();
		        	level++;
		        	
		        	Game2.logJfyiButton(level);
		        	
		        	// hide the panel button once the tutorial is done
		        	if( level > 1 ) 
		        		rect_pnl.setPosition(1920, 0);
				} 
			}

			
			// ObjectView is updated on every state-0 frame; its result becomes the return value
			// only when no tap or back is handled.
			boolean res= ObjectView.update(delta)==1;
			// With tankInUse negative and level above 1, only rect_btnl can react, since every
			// other branch also requires tankInUse to be non-negative; this is the button render
			// highlights at level 2.
			if( (GameSettings.tankInUse.get()>=0 || GameSettings.tankInUse.get()<0 && level>1) && (Game2.touchPending || backRequested) )
			{	
				if(!backRequested)
				{	
					if( GeometryUtil.isPointInside(rect_btnr, Game2.touchPoint.x, Game2.touchPoint.y) && GameSettings.tankInUse.get()>=0 )  
					{   
						Assets.playMenuTick();
						Game2.openMoreGames();
					}
					else if( GeometryUtil.isPointInside(footerBounds, Game2.touchPoint.x, Game2.touchPoint.y) && GameSettings.tankInUse.get() >= 0 )
					{	
						Assets.playMenuTick();
						Game2.openWebsite();
					}
					else if( GeometryUtil.isPointInside(rect_btnl, Game2.touchPoint.x, Game2.touchPoint.y) )  
					{   
						Assets.playMenuTick();
						Game2.setScreen(new TankShopScreen(-1), 0);
						
					} 
					else if( GeometryUtil.isPointInside(rect_btni, Game2.touchPoint.x, Game2.touchPoint.y) && GameSettings.tankInUse.get()>=0 ) 
					{	
						Assets.playMenuTick();
						Game2.setScreen(new UpgradeScreen(-1,0,0,-1), 0);
					}
					else if( GeometryUtil.isPointInside(rect_btnR, Game2.touchPoint.x, Game2.touchPoint.y) && GameSettings.tankInUse.get() >= 0 )
					{
						Assets.playMenuTick();
						Game2.setScreen(new MissionScreen(), 0);
					} 
				} else 
				{ 	
					// A back request is consumed here and opens the rewards panel instead of
					// hit-testing.
					backRequested= false;
					MenuTop.showRewardsPanel();
				}
			}
			else
				result= res;
		}
		else
			if( 1 != state )
			{
				// State 2 opens the rewards panel; any state other than 0 and 1 makes update
				// return false.
				if( 2 == state )
				{
					Assets.playMenuTick();
					MenuTop.showRewardsPanel();
				}
				result= false;
			}
	  		
		// Cleared every frame so one back press acts at most once.
		backRequested= false;
    	return result;
    	
	}
	


	@Override
	public final void render(float delta, boolean lastScreenLost)
	{	
		// The viewport and UI projection are set when this screen is drawn in front.
		if( lastScreenLost )
			applyViewport();
		ObjectView.render();
		
    	Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    	
    	Game2.uiCamera.update();
    	Game2.batch.setProjectionMatrix(Game2.uiCamera.combined);
    	
		Game2.batch.begin();
    	Game2.batch.enableBlending();
    	
		Game2.batch.setColor(0.8980392f, 0.9f, 0.8980392f, 1);
		
		Game2.batch.draw(m_btn, rect_btnl.x, rect_btnl.y, rect_btnl.width, rect_btnl.height);

		Game2.batch.draw(m_btn, rect_btni.x, rect_btni.y, rect_btni.width, rect_btni.height);			    	
		Game2.batch.draw(m_btn, rect_btnr.x, rect_btnr.y, rect_btnr.width, rect_btnr.height);	
		Game2.batch.draw(m_btn, rect_btnR.x, rect_btnR.y, rect_btnR.width, rect_btnR.height);	
			
		Assets.compactFont.setColor(0.0f, 0.0f, 0.0f, 0.9f);
		Assets.compactFont.getData().setScale(1.45f, 1.2f*UiRenderer.getScaleYAtMostOne());
		
		// Shared label baseline, 36 % up the button plus the font x-height; the highlight branches
		// below reuse it so their redrawn labels line up.
		float yTxt= rect_btnl.y +rect_btnl.height*0.36f + Assets.compactFont.getXHeight();
		 
		Assets.compactFont.draw(Game2.batch, Strings.getText(226), rect_btnl.x + rect_btnl.width*0.5f, yTxt, 0, Align.center, false);		
		Assets.compactFont.draw(Game2.batch, Strings.getText(227), rect_btni.x + rect_btni.width*0.5f, yTxt, 0, Align.center, false);		
		Assets.compactFont.draw(Game2.batch, Strings.getText(228), rect_btnr.x + rect_btnr.width*0.5f, yTxt, 0, Align.center, false);		
		Assets.compactFont.draw(Game2.batch, Strings.getText(229), rect_btnR.x + rect_btnR.width*0.5f, yTxt, 0, Align.center, false);		
		
		
		Game2.batch.setColor(0.0627451f, 0.064705886f, 0.0627451f, 0.85f);
		
		Game2.batch.draw(m_btn, footerBounds.x,  footerBounds.y, footerBounds.width, footerBounds.height);	
		Assets.compactFont.setColor(1.0f,1.0f,1.0f,0.9f);
		Assets.compactFont.getData().setScale(0.85f, 0.52f*UiRenderer.getScaleYAtMostOne());

		// textBuilder is shared scratch text; it is emptied right after drawing so the next user
		// starts from empty.
		UiRenderer.textBuilder.append("www.devteam.example" );
		
		Assets.compactFont.draw(Game2.batch, UiRenderer.textBuilder.toString(), footerBounds.x + footerBounds.width*0.5f, footerBounds.y+footerBounds.height*0.7f, 0, Align.center, false);
		UiRenderer.textBuilder.setLength(0);

		float pad;		

		if(   null!= m_promoNew )
			if( null != m_promoNew.bannerImage.texture )
			{
				{ 
					Game2.batch.setColor(0.9f, 0.9f, 0.9f, 1);
					
					Game2.batch.draw(m_promoNew.bannerImage.texture, m_banner.x,  m_banner.y,  m_banner.width, m_banner.height);
					
					Game2.batch.setColor(1,1,1,1);
					// The "new" badge is a square of side height minus pad, raised by pad: a
					// 120-high banner gives pad 30 and a 90x90 badge at y + 30.
					pad= m_banner.height*0.25f;
					Game2.batch.draw(m_imageNew, m_banner.x,  m_banner.y+pad,    m_banner.height-pad,    m_banner.height-pad);	
				}			

			}
		 
		// tutorial overlay while gold is negative
		if( GameSettings.tankInUse.get()<0 )
		{
			
			if( 0==level )
			{
				Game2.batch.setColor(0,0.0019607844f,0,0.85f);
				Game2.batch.draw(m_btn, 0, 0, 1920, 1200);

				// With the unscaled 447x130 size this puts the button at x 1318 and y 421, just
				// under the text box that starts at y 556.
				rect_pnl.setPosition(1760-rect_pnl.width + 5, 556-rect_pnl.height-5);
				UiRenderer.drawRedButton(Strings.getText(203), rect_pnl);				
				
				Game2.batch.setColor(0.8980392f, 0.9f, 0.8980392f, 1);
				Game2.batch.draw(m_btn, 155,  551, 1610, 230);
				
				UiRenderer.drawDarkPanelAt(160, 556, 1600, 220);
				
				Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.9f );
				Assets.consolasFont.getData().setScale(1.35f, UiRenderer.getScaleYAtMostOne()*1.55f);
	
				Assets.consolasFont.draw(Game2.batch, Strings.getText(412), 960,  556+170, 0, Align.center, false);				
			}  
			else
			if( 1==level )
			{
				// Level 1 turns MenuTop's black background on and level 2 turns it off again.
				MenuTop.setBlackBackground(true);
				
				Game2.batch.setColor(0,0.0019607844f,0,0.85f);
				Game2.batch.draw(m_btn, 0, 0, 1920, 1200);
				// fh is 820 minus the top bar height, the bottom of the level-1 text box.
				float fh=970-MenuTop. topBarHeight-150;
				rect_pnl.setPosition(1870-rect_pnl.width + 5, fh-rect_pnl.height-5);
				
				UiRenderer.drawRedButton(Strings.getText(203), rect_pnl);
				Game2.batch.setColor(0.8980392f, 0.9f, 0.8980392f, 1);
				Game2.batch.draw(m_btn,   165,  fh-5, 1710, 240);
				
				UiRenderer.drawDarkPanelAt(170, fh, 1700, 230);
				
				Assets.consolasFont.setColor(1.0f, 1.0f, 1.0f, 0.9f );
				Assets.consolasFont.getData().setScale(1.35f, UiRenderer.getScaleYAtMostOne()*1.55f);
				Assets.consolasFont.getData().markupEnabled= true;
	
				Assets.consolasFont.draw(Game2.batch, Strings.getText(413), 1020,  fh+230-30, 0, Align.center, false);
				Assets.consolasFont.getData().markupEnabled= false;
				
				// pulsing arrow alpha in [0.5, 1]
				m_timer+= delta;
				pad= 0.95f;
				// The phase m_timer*0.95 mod 1 plus 0.5 is folded back above 1, giving a triangle
				// wave of period about 1.05 s; a phase of 0.8 gives 1.3 and then 0.7.
				float amp= m_timer * pad;
				amp %= 1;
				amp += 0.5f; 
				if (amp > 1) amp= 1 - (amp - 1);

				Game2.batch.setColor(1, 1, 1, amp);

				// The arrow bobs up to 20 units above the box as the alpha rises.
				Game2.batch.draw(m_arrow,  1645, fh+230+5+amp*20, 128, 128 );
			}  
			else
			if( 2==level )
			{
				MenuTop.setBlackBackground(false);
				Game2.batch.setColor(0.8980392f, 0.9f, 0.8980392f, 1 );
				// graphicsLevel 0 gets a slightly narrower box than other levels.
				if( 0 == GameSettings.graphicsLevel )
				{
					Game2.batch.draw(m_btn, 175, 495, 1570, 210);
					UiRenderer.drawDarkPanelAt(180, 500, 1560, 200);
					
				}else
				{
					Game2.batch.draw(m_btn, 130, 495, 1660, 210);
					UiRenderer.drawDarkPanelAt(135, 500, 1650, 200);
				}
				Assets.consolasFont.setColor(1,1,1, 0.9f );
				Assets.consolasFont.getData().setScale(1.75f, UiRenderer.getScaleYAtMostOne() *1.95f);
				Assets.consolasFont.getData().markupEnabled= true;
				Assets.consolasFont.draw(Game2.batch, Strings.getText(230), 960, 630, 0, Align.center, false);
				Assets.consolasFont.getData().markupEnabled= false;
				
				m_timer+= delta;
				
				// blinking highlight of the left button
				pad= 0.95f;
				float amp= m_timer * pad;
				// Folding mod 2 gives a 0-to-1-to-0 blink of about 2.1 s; a phase of 1.4 gives
				// 0.6.
				amp %= 2;
				if (amp > 1)
					amp = 1 - (amp - 1);
				Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, amp);
					
				Game2.batch.draw(m_btn, rect_btnl.x, rect_btnl.y, rect_btnl.width, rect_btnl.height);				
				Assets.compactFont.setColor(0.0f, 0.0f, 0.01f, 1f);
				Assets.compactFont.getData().setScale(1.45f, UiRenderer.getScaleYAtMostOne() * 1.2f);
	
				Assets.compactFont.draw(Game2.batch, Strings.getText(226), rect_btnl.x+rect_btnl.width*0.5f, yTxt, 0, Align.center, false);

				// darken the remaining buttons
				Game2.batch.setColor(0,0.0019607844f,0,0.85f);
				// Starting at x 481 with width 1920 minus 477, the dark quad reaches 1924 and
				// covers the three buttons right of rect_btnl.
				Game2.batch.draw(m_btn, rect_btni.x, rect_btni.y, 1920-rect_btnl.width, rect_btni.height);

				amp= m_timer * pad;
				amp %= 1;
				amp += 0.5f;
				if (amp > 1)
					amp = 1 - (amp - 1);
				
				Game2.batch.setColor(1, 1, 1, amp);

				// Since rect_btnl starts at x 0, half its width minus 64 centres the 128-wide
				// arrow on it, above the button.
				UiRenderer.drawRegionRotated(m_arrow,  rect_btnl.width*0.5f-64, rect_btnl.height+10+amp*20, 128, 180);	
			}
		} 
		else if( GameSettings.bestLevel < 2 )
		{
			// Players with bestLevel below 2 get the same blink and arrow on the rightmost button
			// instead.
			m_timer+= delta;
			
			// blinking highlight of the rightmost button
			pad= 0.95f;
			float amp= m_timer * pad;
			amp %= 2;
			if (amp > 1)
				amp = 1 - (amp - 1);
			Game2.batch.setColor(0.8980392f, 0.3529412f, 0.13725491f, amp);

			Game2.batch.draw(m_btn, rect_btnR.x, rect_btnR.y, rect_btnR.width, rect_btnR.height);				
			Assets.compactFont.setColor(0.0f, 0.0f, 0.01f, 1f);
			Assets.compactFont.getData().setScale(1.45f, 1.2f*UiRenderer.getScaleYAtMostOne());

			Assets.compactFont.draw(Game2.batch, Strings.getText(229), rect_btnR.x+rect_btnR.width*0.5f, yTxt, 0, Align.center, false);

			pad= 0.95f;
			amp= m_timer * pad;
			amp %= 1;
			amp += 0.5f; 
			if (amp > 1) amp = 1 - (amp - 1);

			Game2.batch.setColor(1, 1, 1, amp);

			UiRenderer.drawRegionRotated(m_arrow,  rect_btnR.x+rect_btnR.width*0.5f-64, rect_btnR.height+10+amp*20, 128, 180);	
		
		} 
		
		// MenuTop is drawn after the overlays and the popup last, so both stay on top within the
		// single batch.
		MenuTop. drawScreen();
		
		if( null != m_popup1 ) m_popup1.render(delta);
			 		
		Game2.batch.end();
	}

	
	@Override
	public final void resume ()
	{
		
	}
	
	@Override
	public final void resize ()
	{
		
	}
	
	@Override
	public final void pause () {backRequested = true;}
	@Override
	public final void suspend (){}
	
	@Override
	public final void hide (){}

	@Override
	public final void dispose ()
	{
		// Releases the promo images this screen holds and drops the references so a second dispose
		// does nothing.
		if( null != m_promo )
		{
			m_promo.releaseImages();
			m_promo= null;
		}
		if( null != m_promoNew )
		{
			m_promoNew.releaseImages();
			m_promoNew= null;
		}
		// Lifts any touch lock this screen set so it does not outlive the screen.
		Game2.setTouchLocked(false);
		_needTochLock= false;
		
	}
}
